package eu.lanvolia.se.utilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class TempFile {

	/**
	 * Holds the absolute path of the last file created by newTempFile.
	 */
	String createdFile;

	/**
	 * Creates a temporary file
	 * @param name
	 * @param ext
	 * @return the created temporary file, or null on error
	 */
	public File newTempFile(String name, String ext) {
		File tempFile = null;
		try {
			// The name must be at least three characters long, as File.createTempFile requires.
			tempFile = File.createTempFile(name, "." + ext);
			this.createdFile = tempFile.getAbsolutePath();
			//Mark the file for deletion
			tempFile.deleteOnExit();
		} catch (IOException ex) {
			System.err.println("Cannot create temp file: " + ex.getMessage());
		}
		return tempFile;
	}

	/**
	 * Create a temporary directory.
	 * @param folderName
	 * @param exitOnError
	 * @return the tmp file directory.
	 */
	public File createTmpDirectory(String folderName, boolean exitOnError) {
		File tmpDirectory = null;
		try {
			// createTempFile reserves a unique path, which is then deleted and reused as a
			// directory. The nanoTime suffix further separates names.
			tmpDirectory = File.createTempFile(folderName, Long.toString(System.nanoTime()));
			tmpDirectory.delete();
			tmpDirectory.mkdir();
		} catch (Exception ex) {
			System.err.println("Error: Cannot create temp file: " + ex.getMessage());
			if (exitOnError) {
				System.exit(-1);
			}
		}
		return tmpDirectory;
	}

	/**
	 * Recursively deletes a temporary directory, or the file itself if it is not a directory.
	 * @param directory
	 * @return boolean value of the directory delete operation.
	 */
	public boolean deleteTmpDirectory(File directory) {
		boolean success = true;
		if (!directory.isDirectory()) {
			success = deleteTempFile(directory);
			return success;
		}

		// Contents must be removed first, since File.delete fails on a non-empty directory.
		for (File file : directory.listFiles()) {
			if (file.isFile()) {
				// A failed file delete is not recorded here. The leftover file makes the directory
				// delete below fail, which sets success to false.
				deleteTempFile(file);
			} else {
				success = deleteTmpDirectory(file);
			}
		}

		if (!directory.delete()) {
			System.err.println("Warning: Cannot delete temp directory: "
					+ directory.getAbsolutePath());
			success = false;
		}
		return success;
	}

	/**
	 * Write string to a temporary file
	 * @param content
	 * @param tempFile
	 * @return true if the content was written
	 */
	public boolean writeToTemp(String content, File tempFile) {
		boolean successful = true;
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(tempFile));
			out.write(content);
			out.close();
		} catch (IOException ioEx) {
			System.err.println("Error while writting to temp file: " + tempFile);
			successful = false;
		}
		return successful;
	}


	public boolean deleteTempFile(File tempFile) {
		boolean success = false;
		// Files that are not writable are left in place, and false is returned.
		if (tempFile.canWrite()) {
			success = tempFile.delete();
		}
		return success;
	}

	public static void main(String[] args) {
		TempFile tmp = new TempFile();
		File f = tmp.newTempFile("berta", "tmp");
		tmp.writeToTemp("Temp file ", f);
		System.out.println("Temp file :- " + f.toString());
	}
}
