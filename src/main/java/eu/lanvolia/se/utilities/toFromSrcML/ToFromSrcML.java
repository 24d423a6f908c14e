package eu.lanvolia.se.utilities.toFromSrcML;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The class {@code ToFromSrcML} base class built on top of srcml tool to convert
 * between source code files and srcML
 *
 */
public class ToFromSrcML {
	protected String errorResult;
	protected String successResult;
	
	protected String src2srcml;
	protected String srcml2src;
	protected String fileType;
	
	/**
	 * Create a srcml object that can be used to convert between source code
	 * files and srcML format
	 * 
	 * @param propertiesFile is a property file
	 * 
	 * @param fileType is the type of the source code file (e.g., java, cpp, h)
	 * @throws FileNotFoundException
	 *          when properties file is not found
	 * @throws IOException 
	 * 	      when problem occurred while reading the properties file
	 */
	public ToFromSrcML(String propertiesFile, String fileType) throws FileNotFoundException, IOException{
		this.fileType = fileType;
		init(propertiesFile);
	}
	
	/**
	 * Read the srcml executable paths for the current operating system
	 * from the properties file
	 */
	private void init(String propertiesFile) throws FileNotFoundException, IOException{
		File file = new File(propertiesFile);
		Properties props = new Properties();
		// The properties are loaded with Properties.load, which fails on a missing file before the
		// OS check runs.
		try (FileInputStream in = new FileInputStream(file)) {
			props.load(in);
		}
		String opSystem = System.getProperty ("os.name");
		// Any os.name starting with "Windows" uses the Win keys; every other system uses the Unix
		// keys. A missing key leaves the path null.
		if(opSystem.startsWith("Windows")){
			src2srcml = props.getProperty("src2srmlWin");
			srcml2src = props.getProperty("srcml2srcWin");
		}else{
			src2srcml = props.getProperty("src2srmlUnix");
			srcml2src = props.getProperty("srcml2srcUnix");
		}
	}
	
	/**
	 * support function to collect the output of a process invokation
	 * 
	 * @param process represent the process to read the output from
	 * @param error true if we have to look in the error output, false otherwise
	 * @return the collected output, one line per line read
	 * @throws IOException
	 */
	protected String collectExecutionOutPut(Process process, boolean error) throws IOException {
		// The stream is decoded with the platform default charset.
		BufferedReader input;
		String line="";
		String executionResult = "";
		
		if(error){
			input = new BufferedReader(new InputStreamReader(process.getErrorStream()));
		}else{
			input = new BufferedReader(new InputStreamReader(process.getInputStream()));
		}
		// readLine strips the line terminators, so each line, blank ones too, gets one "\n" and
		// "\r\n" output becomes "\n": "a", "", "b" yields "a\n\nb\n". No lines yield "".
		while ((line = input.readLine()) != null) {
			executionResult = executionResult+line+"\n";
		}
		input.close();
		return executionResult;
	}

	public String getErrorResult() {
		return errorResult;
	}
	
	public String getSuccessResult(){
		return successResult;
	}
}
