/*
 * Builds a per-case list of query terms. For each subdirectory of the parser directory, in sorted
 * order, that holds a file named from the parser name plus ConceptAdded.txt, collect keeps the
 * terms that do not match a whole line of description.txt in the same-named subdirectory under the
 * basic directory. descriptionContent supplies the comma-fenced text that collect tests each term
 * against. main checks that both arguments are directories and takes the parser name from the last
 * segment of the parser path. It then writes one tab-separated line per case into
 * allQueryTerms.txt inside the parser directory.
 */
package eu.lanvolia.se.utilities.Executer;

import eu.lanvolia.se.utilities.FileManager;
import eu.lanvolia.se.utilities.ReadFile;

import java.io.File;

public class CollectQueryTerms {

	public static void main(String[] args)
	{
		FileManager fileManager = new FileManager();
		CollectQueryTerms queryTerms = new CollectQueryTerms();

		if (args.length == 2)
		{
			if (fileManager.isDirectory(args[0]) && fileManager.isDirectory(args[1])) 
			{
				String basicDirectory 		= args[0];
				String parserDirectory 		= args[1];
				String parserName 			= "";

				// Drops one trailing separator so the last segment is the directory name itself;
				// for /data/parserA/ the parser name becomes parserA and not an empty string.
				basicDirectory = basicDirectory.endsWith(File.separator)?basicDirectory.substring(0, basicDirectory.lastIndexOf(File.separator)):basicDirectory;
				parserDirectory = parserDirectory.endsWith(File.separator)?parserDirectory.substring(0, parserDirectory.lastIndexOf(File.separator)):parserDirectory;

				parserName = 	parserDirectory.contains(File.separator)? 
								parserDirectory.substring(parserDirectory.lastIndexOf(File.separator) + 1):parserDirectory;
								
				String allQueryTerms = queryTerms.collect(basicDirectory, parserDirectory, parserName);

				fileManager.writeToDisk(
					allQueryTerms, 
					parserDirectory + File.separator + "allQueryTerms.txt");
			}
			else
			{
				System.err.println("Usage: java -jar CollectQueryTerms.jar basicDirectory parserDirectory");
				System.exit(-1);
			}
		}
		else
		{
			System.err.println("Usage: java -jar CollectQueryTerms.jar basicDirectory parserDirectory");
			System.exit(-1);
		}
	}
	/*
	 *  Read the concept added file of parser and read up the description file of respectively
	 *  remove the description words from the concept added file
	 */
	private String collect (String basicDirectory, String parserDirectory, String parserName)
	{
		FileManager fileManager = new FileManager();
		ReadFile readFile;
		StringBuffer allQueryTerms = new StringBuffer();
		String[] listOfDirectories = fileManager.getSortedFileList(parserDirectory);
		String filePath;
		String line;
		String content;
		String descriptionContent = "";
		for(int i = 0; i < listOfDirectories.length; i++)
		{
			if(fileManager.isDirectory(parserDirectory + File.separator + listOfDirectories[i]))
			{
				content = "";
				filePath = 	parserDirectory + File.separator + listOfDirectories[i] + 
							File.separator + parserName + "ConceptAdded.txt";
				if(fileManager.isFile(filePath))
				{
					readFile = new ReadFile(filePath);
					descriptionContent = 
						descriptionContent(
							basicDirectory + File.separator + listOfDirectories[i] + 
							File.separator + "description.txt");
					
					while((line = readFile.readNextLine()) != null)
					{
						line = line.trim();
						line = line.replaceAll("\\.\\*", " ");
						// The description text is fenced by commas, so only a whole-line match
						// excludes a term. With description lines foo and bar.*baz the text is
						// ,foo,bar baz, so the term bar.*baz is dropped while ba is kept.
						if(descriptionContent.contains("," + line + ",") == false) 
					    { 
							content = "".equals(content)?line:content + ", " + line; 
						}
					}
					// A blank term line that is not excluded adds an empty entry after a comma,
					// which leaves a trailing comma after trimming; it is cut here.
					if(content.trim().endsWith(","))
						content = content.trim().substring(0, content.trim().length() - 1);
					
					allQueryTerms
						.append(listOfDirectories[i])
						.append("\t")
						.append(content)
						.append("\n");
				}
			}
		}
		return allQueryTerms.toString();
	}
	/*
	 * Reads the file and returns its lines joined and enclosed by commas
	 */
	private String descriptionContent(String filePath)
	{
		ReadFile readFile = new ReadFile(filePath);
		String line;
		// Starting and ending every entry with a comma lets collect search for ,term, without
		// hitting part of a longer entry.
		String content = ",";
		while((line = readFile.readNextLine()) != null)
		{
			line = line.trim();
			line = line.replaceAll("\\.\\*", " ");
			content = content + line + ",";
		}
	  	 
		return content;
	}
}
