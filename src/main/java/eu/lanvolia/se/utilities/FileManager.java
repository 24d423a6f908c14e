package eu.lanvolia.se.utilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Serializer;

/**
 * This class checks, lists, reads and writes the files and directories used by the tools.
 */
public class FileManager {

	/**
	 * Checks whether the path names an existing regular file.
	 *
	 * @param path the path on the file system
	 * @return true if the path is a regular file
	 */
	public boolean isFile(String path) {
		return new File(path).isFile();
	}

	/**
	 * Checks whether the path names an existing directory.
	 *
	 * @param path the path on the file system
	 * @return true if the path is a directory
	 */
	public boolean isDirectory(String path) {
		return new File(path).isDirectory();
	}

	/**
	 * Returns the names, not the paths, of the entries in a directory, sorted.
	 *
	 * @param directory the directory to list
	 * @return the sorted names, empty if the directory cannot be read
	 */
	public String[] getSortedFileList(String directory) {
		String[] fileList = new File(directory).list();
		if (fileList == null) {
			System.err.println("Error: Directory:- " + directory + " not found.");
			return new String[0];
		}
		Arrays.sort(fileList);
		return fileList;
	}

	/**
	 * Reads the whole text of a file.
	 *
	 * @param path the file to read
	 * @return the content of the file, or the empty string on error
	 */
	public String readFileContent(String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()));
		} catch (IOException ex) {
			System.err.println("Error while reading file: " + path);
			return "";
		}
	}

	/**
	 * Writes the content to a text file, replacing the file if it exists.
	 *
	 * @param content the text to write
	 * @param path the file to write
	 */
	public void writeToDisk(String content, String path) {
		write(content, path, false);
	}

	/**
	 * Writes the content to a text file in a directory, replacing the file if it exists.
	 *
	 * @param content the text to write
	 * @param directory the directory of the file
	 * @param fileName the name of the file
	 */
	public void writeToDisk(String content, String directory, String fileName) {
		write(content, directory + File.separator + fileName, false);
	}

	/**
	 * Writes the element as the root of an XML document in a directory.
	 *
	 * @param root the element to write
	 * @param directory the directory of the file
	 * @param fileName the name of the file
	 */
	public void writeToDisk(Element root, String directory, String fileName) {
		String path = directory + File.separator + fileName;
		try {
			OutputStream out = new FileOutputStream(path);
			new Serializer(out, "UTF-8").write(new Document(root));
			out.close();
		} catch (IOException ex) {
			System.err.println("Error while writing file: " + path);
		}
	}

	/**
	 * Appends the content to a text file in a directory, creating the file if needed.
	 *
	 * @param content the text to append
	 * @param directory the directory of the file
	 * @param fileName the name of the file
	 */
	public void appendToFile(String content, String directory, String fileName) {
		write(content, directory + File.separator + fileName, true);
	}

	private void write(String content, String path, boolean append) {
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(path, append));
			out.write(content);
			out.close();
		} catch (IOException ex) {
			System.err.println("Error while writing file: " + path);
		}
	}
}
