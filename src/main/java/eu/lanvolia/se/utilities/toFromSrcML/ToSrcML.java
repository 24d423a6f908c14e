package eu.lanvolia.se.utilities.toFromSrcML;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.FutureTask;

/**
 * The class {@code ToSrcML} tool built on top of srcml tool to convert a
 * given source code file into srcML format.
 */
public class ToSrcML extends ToFromSrcML{

	/**
	 * Create a srcml object that can be used to convert the source code file into
	 * srcML format
	 *
	 * @param propertiesFile
	 *            is a property file
	 * @param fileType
	 *            is the type of the source code file (e.g., java, cpp, h)
	 * @throws FileNotFoundException
	 *         when properties file is not found
	 * @throws IOException
	 *         when problems occurred while reading the properties file
	 */
	public ToSrcML(String propertiesFile, String fileType) throws FileNotFoundException, IOException{
		// The file type only chooses the --language option for src2srcml.
		super(propertiesFile, fileType);
	}

	/**
	 * support function to invoke srcML to the source code file into srcML format. As the result,
	 * the output of this script is the exit status of the srcml process, the
	 * successResult and errorResult string can be retrieve.
	 *
	 * @param filePath represent the complete path and name of the source code file to convert
	 * @return an integer whose status is 0 if the script is successfully
	 *         processed, any other value if something wrong is happened.
	 */
	public int convertToXML(String filePath) {
		int st;
		String[] command = makeCommandLine(filePath);
		try {
			// The command goes in as an array, so the path is passed as one argument.
			Process process = Runtime.getRuntime().exec(command);
			// Standard error is read in a thread of its own while standard output is read here, so
			// that neither pipe fills and stops the process; then the exit status is awaited.
			FutureTask<String> error = new FutureTask<String>(() -> collectExecutionOutPut(process, true));
			new Thread(error).start();
			successResult = collectExecutionOutPut(process, false);
			errorResult = error.get();
			st = process.waitFor();

		} catch (Exception err) {
			// Exec, read or interrupt failures, including a null src2srcml path, all yield -1, with
			// the failure as error result.
			errorResult = err.toString();
			st = -1;
		}
		return st;
	}

	/**
	 * Create the command line to call src2srcml and configure its language
	 *
	 * @param filePath the source code file to convert
	 *
	 * @return the command and its arguments
	 */
	private  String[] makeCommandLine(String filePath) {
		// The language option must come before the file path.
		String[] commandLine = new String[3];
		commandLine[0] = src2srcml;
		commandLine[2] = filePath;
		// Only "java" in any letter case selects Java. Every other type, including null, "cpp" and
		// "h", selects C++.
		if ("java".equalsIgnoreCase(fileType)) {
			commandLine[1] = "--language=Java";
		} else {
			commandLine[1] = "--language=C++";
		}
		return (commandLine);
	}

	/**
	 * Main classical method
	 *
	 * @param args the source code file and the properties file
	 */
	public static void main(String[] args) {
		// The source file comes first and the properties file second.
		if (args.length != 2) {
			System.err
					.println("Usage: java -jar ToSrcML file.java|file.cpp obfuscation.properties");
			System.exit(-1);
		}
		try {
			ToSrcML toSrcML = new ToSrcML(args[1], args[0].substring(args[0].lastIndexOf(".") + 1));
			int success = toSrcML.convertToXML(args[0]);
			if (success == 0) {
				System.out.println(" The exit state of the process is :- "
						+ success + "\n " + toSrcML.getSuccessResult());
			}else{
				System.out.println(" The exit state of the process is :- "
						+ success + "\n " + toSrcML.getErrorResult());
			}
		} catch (FileNotFoundException e) {
			System.err.println("Error: properties file not found.");
		} catch (IOException e) {
			System.err.println("Error: while reading the properties file.");
		}
	}
}
