import java.io.File;

/** Usage: Example FOLDER PASSWORD FILE1,FILE2 OUT */
public class Example {
	public static void main(String[] args) {
		javaZip zip = new javaZip();
		String out = args[3];
		// zip4j does not create a missing output folder.
		new File(out).mkdirs();
		System.out.println("jzipdir:    " + zip.jzipdir(args[0], out + "/dir.zip"));
		System.out.println("jzipdiraes: " + zip.jzipdiraes(args[1], args[0], out + "/aes.zip"));
		System.out.println("jzipfiles:  " + zip.jzipfiles(args[2], out + "/files.zip"));
		System.out.println("junzip:     " + zip.junzip(out + "/dir.zip", out + "/unzipped"));
	}
}
