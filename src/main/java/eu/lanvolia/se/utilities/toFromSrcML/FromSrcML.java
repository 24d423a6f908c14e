package eu.lanvolia.se.utilities.toFromSrcML;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.FutureTask;

/**
 * The class {@code FromSrcML} tool built on top of srcml tool to convert a
 * given srcML file into source code.
 */
public class FromSrcML extends ToFromSrcML{

	/**
	 * Create a srcml object that can be used to convert a srcML file into
	 * source code
	 *
	 * @param propertiesFile
	 *            is a property file
	 * @throws FileNotFoundException
	 *         when properties file is not found
	 * @throws IOException
	 *         when problems occurred while reading the properties file
	 */
	public FromSrcML(String propertiesFile)  throws FileNotFoundException, IOException{
		// srcml2src needs no language option, so the file type is left empty.
		super(propertiesFile, "");
	}


	/**
	 * support function to invoke srcML to convert srcML file into source code. As the result, the
	 * output of this script is the exit status of the srcml process, the
	 * successResult and errorResult string can be retrieve.
	 *
	 * @param filePath represent the complete path and name of the srcML to convert
	 * @return an integer whose status is 0 if the script is successfully
	 *         processed, any other value if something wrong is happened.
	 */
	public int convertToSource(String filePath) {
		int st;
		// The command goes in as an array, so a path with spaces stays one argument.
		String[] command = makeCommandLine(filePath);
		try {
			Process process = Runtime.getRuntime().exec(command);
			// Standard error is read in a thread of its own while standard output is read here, so
			// that neither pipe fills and stops the process; then the exit status is awaited.
			FutureTask<String> error = new FutureTask<String>(() -> collectExecutionOutPut(process, true));
			new Thread(error).start();
			successResult = collectExecutionOutPut(process, false);
			errorResult = error.get();
			st = process.waitFor();

		} catch (Exception err) {
			// Any failure, including a missing srcml2src path (null), yields -1, with the failure
			// as error result.
			errorResult = err.toString();
			st = -1;
		}
		return st;
	}

	/**
	 * Create the command line to call srcml2src on the given file
	 *
	 * @param filePath the srcML file to convert
	 *
	 * @return the command and its arguments
	 */
	private  String[] makeCommandLine(String filePath) {
		String[] commandLine = new String[2];
		commandLine[0] = srcml2src;
		commandLine[1] = filePath;
		return (commandLine);
	}

	/**
	 * Main classical method
	 *
	 * @param args the srcML file and the properties file
	 */
	public static void main(String[] args) {
		// The srcML file comes first and the properties file second. A wrong count exits with -1,
		// but a properties error only prints a message.
		if (args.length != 2) {
			System.err
					.println("Usage: java -jar FromSrcML file.java.xml|file.cpp.xml obfuscation.properties");
			System.exit(-1);
		}
		try {
			FromSrcML fromSrcML = new FromSrcML(args[1]);
			int success = fromSrcML.convertToSource(args[0]);
			if (success == 0) {
				System.out.println(" The exit state of the process is :- "
						+ success + "\n " + fromSrcML.getSuccessResult());
			}else{
				// On a non-zero status, the error output is printed on standard output.
				System.out.println(" The exit state of the process is :- "
						+ success + "\n " + fromSrcML.getErrorResult());
			}
		} catch (FileNotFoundException e) {
			System.err.println("Error: properties file not found.");
		} catch (IOException e) {
			System.err.println("Error: while reading the properties file.");
		}
	}
}
