package eu.lanvolia.se.utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * This class reads the content of a regular file on the file system.
 */
public class ReadFile {

	private File aFile;
	private BufferedReader input;
	/**
	 * Creates a new class instance and opens the file for reading.
	 *
	 * @param fileName the path to the file to be read on the file system
	 */
	public ReadFile(String fileName){
		try {
			aFile = new File(fileName);
			FileReader readFile = new FileReader(fileName);
			input = new BufferedReader(readFile);
		} catch (FileNotFoundException ex) {
			// Only a message is printed on a missing file; input stays null and no line is read.
			System.err.println("Error: File:- " + fileName + " not found.");
		}
	}


	/**
	 * Returns the next line of the file currently being read.
	 *
	 * @return the string
	 */
	public String readNextLine(){
		String line = null;
		try {
			// Returns null at end of file, which ends the loop in main, and closes the file then.
			if(input != null){
				line = input.readLine();
				if(line == null){
					input.close();
				}
			}
		} catch (IOException ex) {
			// On a read error null is returned too.
			System.err.println("Error while reading file: " + aFile);
		}
		return line;
	}


	/**
	 * The main method. This main class reads the file specified as a command line parameter.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args) {
		if(args.length != 1){
			System.err.println("Usage:java fbk.eu.utilities.ReadFile File");
			System.exit(-1);
		}
		FileManager file = new FileManager();
		// Checking isFile first keeps main from reaching the not-found branch in the constructor.
		if(!file.isFile(args[0])){
			System.err.println("Usage:java fbk.eu.utilities.ReadFile File");
			System.exit(-1);
		}
		ReadFile readFile = new ReadFile(args[0]);
		String lineOfText = "";
		int i = 0;
		while((lineOfText = readFile.readNextLine()) != null){
			System.out.println(++i + " - " + lineOfText);
		}

	}

}
