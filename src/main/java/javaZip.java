/*
 * Wraps the zip4j library to unpack an archive into a folder and to build archives from a folder,
 * optionally AES-256 encrypted, or from a list of files. Each public method returns "OK" on
 * success or "ERR" after printing the stack trace, so callers must check the string instead of
 * catching exceptions.
 */
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class javaZip {
	public String junzip(String ins,String outs) {
		try 
		{ 
	        ZipFile zipFile = new ZipFile(ins); 
	        // Canonicalising the output folder first gives the entry checks a fixed, resolved base
	        // to compare against.
	        File base = new File(outs).getCanonicalFile();
	        List fileHeaders = zipFile.getFileHeaders();
	        if (fileHeaders != null) {
	        	for (Object o : fileHeaders) {
	        		FileHeader fileHeader = (FileHeader) o;
	        		// Any one entry that resolves outside the output folder rejects the whole
	        		// archive before anything is written.
	        		if (!isInsideDir(base, fileHeader.getFileName())) {
	        			return "ERR";
	        		}
	        	}
	        }
	        // Extraction happens only after every header has passed the check.
	        zipFile.extractAll(outs); 
		} catch (ZipException e) 
		{
			e.printStackTrace();
			return "ERR";
		} catch (IOException e) 
		{
			e.printStackTrace();
			return "ERR";
		}
		return "OK";        
	}
	/**
	 * For base /out, the entry name "../x" resolves to /x, which lacks the prefix "/out/", so the
	 * method returns false.
	 */
	private static boolean isInsideDir(File base, String name) throws IOException {
		File target = new File(base, name).getCanonicalFile();
		String basePath = base.getPath();
		// The trailing separator keeps a sibling such as /outside from matching base /out.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return target.equals(base) || target.getPath().startsWith(prefix);
	}
	public String jzipdir(String ins,String outs){
		try {
		      ZipFile zipFile = new ZipFile(outs);
		      ZipParameters zipParameters = new ZipParameters();
		      zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
		      zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
		      // Entries are stored relative to the folder's contents, without the folder's own
		      // name as a prefix.
		      zipParameters.setIncludeRootFolder(false);
		      zipFile.addFolder(ins, zipParameters);
		} catch (ZipException e) {
			e.printStackTrace();
			return "ERR";
		} 	
		return "OK";
	}
	public String jzipdiraes(String password,String ins,String outs){
		try {
		      ZipFile zipFile = new ZipFile(outs);
		      ZipParameters zipParameters = new ZipParameters();
		      zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
		      zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
		      zipParameters.setEncryptFiles(true);
		      zipParameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
		      zipParameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
		      zipParameters.setPassword(password);
		      zipParameters.setIncludeRootFolder(false);
		      zipFile.addFolder(ins, zipParameters);
		} catch (ZipException e) {
			e.printStackTrace();
			return "ERR";
		} 	
		return "OK";
		
	}
	public String jzipfiles(String ins,String outs){
		try {
		      ZipFile zipFile = new ZipFile(outs);
		      // ins is a comma-separated list of file paths
		      ArrayList<File> filesToAdd = new ArrayList<File>();
		      // StringTokenizer skips empty tokens, so "a,,b" yields just two files.
		      StringTokenizer st = new StringTokenizer(ins, ",");
		      while (st.hasMoreTokens()) {
		    	   filesToAdd.add(new File(st.nextToken()));
		      }
		      ZipParameters zipParameters = new ZipParameters();
		      zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
		      zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
		      zipFile.addFiles(filesToAdd, zipParameters);
		} catch (ZipException e) {
			e.printStackTrace();
			return "ERR";
		} 
		return "OK";		
	}
}
