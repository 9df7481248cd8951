/*
 * Tests drive javaZip against files under a per-test TemporaryFolder and assert that each call
 * returns "OK" or "ERR". Helpers build a two-file source folder, write raw archives with
 * java.util.zip so any entry name can be planted, and read results back through zip4j or plain
 * file reads. No state is shared between tests beyond the stateless helpers.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class javaZipTest {
	/**
	 * JUnit creates a fresh temporary root before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final javaZip zip = new javaZip();

	private File write(File file, String text) throws Exception {
		// Creating parents lets nested paths such as sub/b.txt be written directly.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	private File source() throws Exception {
		File dir = tmp.newFolder("src");
		write(new File(dir, "a.txt"), "A");
		write(new File(dir, "sub/b.txt"), "B");
		return dir;
	}

	/**
	 * Always writes raw.zip in the temp root, so a second call replaces the first; each entry's
	 * content is its own name, which the extraction test reads back.
	 */
	private File rawZip(String... names) throws Exception {
		File file = new File(tmp.getRoot(), "raw.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes("UTF-8"));
			}
		}
		return file;
	}

	/**
	 * Keeps only file entries and sorts them, so assertions hold whatever the entry order or
	 * whether directory entries were stored.
	 */
	private static List<String> names(File file) throws Exception {
		List<String> names = new ArrayList<String>();
		for (Object o : new ZipFile(file).getFileHeaders()) {
			FileHeader header = (FileHeader) o;
			if (!header.isDirectory()) names.add(header.getFileName());
		}
		Collections.sort(names);
		return names;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void junzipExtractsEveryEntry() throws Exception {
		File out = tmp.newFolder("out");
		assertEquals("OK", zip.junzip(rawZip("a.txt", "sub/b.txt").getPath(), out.getPath()));
		assertEquals("a.txt", read(new File(out, "a.txt")));
		assertEquals("sub/b.txt", read(new File(out, "sub/b.txt")));
	}

	@Test
	public void jzipdirStoresEntriesRelativeToTheFolder() throws Exception {
		File archive = new File(tmp.getRoot(), "dir.zip");
		assertEquals("OK", zip.jzipdir(source().getPath(), archive.getPath()));
		assertEquals(Arrays.asList("a.txt", "sub/b.txt"), names(archive));
	}

	@Test
	public void jzipdiraesEncryptsWithThePassword() throws Exception {
		File archive = new File(tmp.getRoot(), "aes.zip");
		assertEquals("OK", zip.jzipdiraes("secret", source().getPath(), archive.getPath()));
		ZipFile zipFile = new ZipFile(archive);
		for (Object o : zipFile.getFileHeaders()) {
			FileHeader header = (FileHeader) o;
			// Only file entries are checked for AES settings.
			if (header.isDirectory()) continue;
			assertEquals(Zip4jConstants.ENC_METHOD_AES, header.getEncryptionMethod());
			assertEquals(Zip4jConstants.AES_STRENGTH_256, header.getAesExtraDataRecord().getAesStrength());
		}
		// Extraction with the wrong password must throw ZipException; the AssertionError is not
		// caught by that clause and fails the test.
		zipFile.setPassword("wrong");
		try {
			zipFile.extractAll(tmp.newFolder("wrong").getPath());
			throw new AssertionError("a wrong password was accepted");
		} catch (ZipException expected) {
		}
		File out = tmp.newFolder("out");
		zipFile.setPassword("secret");
		zipFile.extractAll(out.getPath());
		assertEquals("B", read(new File(out, "sub/b.txt")));
		// junzip takes no password, so it refuses the archive.
		assertEquals("ERR", zip.junzip(archive.getPath(), tmp.newFolder("plain").getPath()));
	}

	@Test
	public void jzipfilesSkipsEmptyItems() throws Exception {
		File a = write(new File(tmp.getRoot(), "a.txt"), "A");
		File b = write(new File(tmp.getRoot(), "b.txt"), "B");
		File archive = new File(tmp.getRoot(), "files.zip");
		// "a,,b," holds an empty middle item and a trailing empty item, yet only two entries must
		// result.
		assertEquals("OK", zip.jzipfiles(a.getPath() + ",," + b.getPath() + ",", archive.getPath()));
		assertEquals(Arrays.asList("a.txt", "b.txt"), names(archive));
	}

	@Test
	public void junzipRefusesEntriesOutsideTheFolderAndWritesNothing() throws Exception {
		File out = tmp.newFolder("out");
		// "../x" escapes directly, while "../outx/y" lands in a sibling whose path string starts
		// with the output path, so a plain prefix check would pass it. The folder must stay empty,
		// meaning good.txt may not be extracted before the bad name is rejected.
		for (String bad : new String[] {"../x", "../outx/y"}) {
			assertEquals(bad, "ERR", zip.junzip(rawZip("good.txt", bad).getPath(), out.getPath()));
			assertEquals(bad, 0, out.list().length);
		}
	}

	@Test
	public void missingArchiveOrInputGivesErr() throws Exception {
		// Never created, so both the archive read and the file input must fail.
		File missing = new File(tmp.getRoot(), "missing");
		assertEquals("ERR", zip.junzip(missing.getPath(), tmp.newFolder("out").getPath()));
		assertEquals("ERR", zip.jzipfiles(missing.getPath(), new File(tmp.getRoot(), "f.zip").getPath()));
	}
}
