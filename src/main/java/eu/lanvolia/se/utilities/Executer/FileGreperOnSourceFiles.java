/*
 * Scores grep searches over a set of source files against a gold-standard list, ranking keyword
 * queries by F-measure. Unlike FileGreperOnCorpus, gold names keep their extensions and are
 * matched against whole base names. grep runs with -ril and gets one path per call. main scores
 * each keyword alone with executeQuery, then overTheBestResultAll greedily chains keywords onto
 * the best query with -> and restarts its scan on each improvement. setBestFMeasure logs every
 * score into allResults and keeps the best query and its measures in package-private fields that
 * main reads directly.
 */
package eu.lanvolia.se.utilities.Executer;

import eu.lanvolia.se.utilities.FileManager;
import eu.lanvolia.se.utilities.ReadFile;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class FileGreperOnSourceFiles {

	 String  []  keyWords;
	 String  	 bugId;
	 Set<String> goldStandardFiles;
	 String      query;

	 String 	 directory;
	 double 	 precision;
	 double 	 recall;
	 double 	 fMeasure;
	 StringBuffer allResults;

	 int secondFilterIndex;
	 int thirdFilterIndex;
	
	public FileGreperOnSourceFiles(
			String bugId, 
			String keywordsFile, 
			String directory, 
			String goldStandardFile) 
	{
		this.bugId 	 = bugId;
		goldStandardFiles = new HashSet<String>();
		keyWords 	 = readFile(keywordsFile);
		populate(readFile(goldStandardFile));
		this.directory 	 = directory;
		
		allResults 	 = new StringBuffer(bugId + " Concepts in RE\tPrecision\tRecall\tFMeasure\n");
		precision    = 0;
		recall 	  	 = 0;
		fMeasure 	 = 0;
		query 		 = "";
	}
	/**
	 * Names are stored trimmed and whole, extension included, so Foo.java must appear as exactly
	 * that base name in grep output.
	 */
	private   void populate(String input[])
	{
		for(int i = 0; i < input.length; i++)
		{
			if(input[i].trim().equals("") == false)
				goldStandardFiles.add(input[i].trim());
		}
	}
	private int numberOfCorrectFiles (String[] result)
	{
		int  filesInGoldStandard 	= 0;
		String fileName				= "";
		for(int i = 0; i < result.length; i++)
		{
			// Only the text after the last separator is compared: /src/a/Foo.java matches a gold
			// entry Foo.java, and a path listed twice counts twice.
			if(result[i].lastIndexOf(File.separatorChar) >= 0)
				fileName = result[i].trim().substring(result[i].lastIndexOf(File.separatorChar) + 1);
			else
				fileName = result[i].trim();
			if(goldStandardFiles.contains(fileName) == true)
				filesInGoldStandard = filesInGoldStandard + 1; 	
		}
		return filesInGoldStandard; 	
	}
	private  void setBestFMeasure(String []result, String usedQuery, int number)
	{
		int correctFiles = numberOfCorrectFiles(result);
		
		// An empty result splits to one empty entry, giving precision 0/1. Example: 3 hits, all
		// correct, against 6 gold files give P 1.0, R 0.5 and F about 0.667.
		double newPrecision  = (double)correctFiles/(double)result.length;
		double newRecall  = (double)correctFiles/(double)goldStandardFiles.size();
		double newFMeasure   = 0;
		// Keeps the harmonic mean from computing 0/0 when no hit is correct.
		if(newPrecision != 0 || newRecall != 0)
			newFMeasure = (2 * newPrecision * newRecall)/(newPrecision + newRecall);
		allResults.append(usedQuery+"\t("+correctFiles+"/"+result.length+") "+
					newPrecision+"\t("+correctFiles+"/"+goldStandardFiles.size()+") "+
					newRecall+"\t"+newFMeasure+"\n");
		System.out.println(number + " :- " + usedQuery + " P=" + newPrecision + " --- R=" + newRecall +
						   " --- F=" + newFMeasure);
		// Only a strictly higher score replaces the best, and no query is recorded while every
		// score is zero. In that case query stays empty and overTheBestResultAll does nothing.
		if(newFMeasure > fMeasure)
		{
			fMeasure   = newFMeasure;
			precision  = newPrecision;
			recall 	   = newRecall;
			query 	   = usedQuery;
		}
	}
	/**
	 * Leading blank lines are skipped while content is still empty; an empty file yields one empty
	 * string.
	 */
	private String []readFile(String fileName)
	{
		String content 	  = "";
		ReadFile readFile = new ReadFile(fileName);
		String lineOfText = "";
		while((lineOfText = readFile.readNextLine()) != null)
		{
			if("".equals(content.trim()))
				content  = lineOfText.trim();
			else
				content  = content + "\n" + lineOfText.trim();
		}
		return content.split("\n");
	}

	private String executeGrep(
			String keyword, 
			String directory, 
			String switches) throws Exception
	{
		boolean errorFound 	   				= false;
		int    c;
		StringBuffer execResult 		= new StringBuffer();
		StringBuffer execError 			= new StringBuffer();
 		// An argument list, so a keyword or path with spaces stays one argument.
 		Process process 	   			= Runtime.getRuntime().exec(new String[] { "grep", switches, keyword, directory });
 		process.getOutputStream().close();

 		InputStreamReader in 	       	= new InputStreamReader(process.getInputStream());
 		while((c = in.read()) != -1){
 			execResult.append((char)c);
 		}
 		in.close();
 		InputStream error 		= process.getErrorStream();
 		while((c = error.read()) != -1){
 			execError.append((char)c);
 			errorFound = true;
 		}
 		error.close();
 		// Both streams are drained before waiting. Text on stderr is only printed, so a failing
 		// grep returns what stdout held.
 		process.waitFor();
 		if(errorFound) 
 		{
 			System.err.println("\nERROR = " + execError.toString());
 		}
		return execResult.toString();
	}
	/**
	 * Greps one keyword in each path of a newline-separated list and joins the -l output into a
	 * new list of matching files. A blank list returns an empty string without running grep.
	 */
	private String grepEachFile (String keyWord, String listOfFile) throws Exception
	{
		String result 		 		= "";
		String files[] = listOfFile.trim().split("\n");
		if(listOfFile.trim().equals(""))
			return result;
		for(int i = 0; i < files.length; i++)
		{
			if("".equals(result))
				result = executeGrep(keyWord, files[i],
						"-ril");
			else
				result = result + executeGrep(keyWord, files[i],
						"-ril");
		}
		return result; 
		
	}
	private String grepEachFile (
			String keyWords, 
			String listOfFile, 
			boolean last) throws Exception
	{
		// Splits a -> chain into keywords and narrows the file list with each in turn, skipping
		// blank entries. This is the form overTheBestResultAll uses for chained queries.
		String keyWordSequence[] 	= keyWords.split("->");
		String filesToGrep 			= listOfFile;
		String result 		 		= "";
		String switches				= "-ril";
		if(listOfFile.trim().equals(""))
			return result;
		
		for(String keyWord : keyWordSequence)
		{
			keyWord = keyWord.trim();
			String files[] = filesToGrep.trim().split("\n");
			result = "";
			for(int j = 0; j < files.length; j++)
			{
				if("".equals(files[j].trim()) == false)
				{				
					if("".equals(result.trim()))
						result = executeGrep(keyWord, files[j], switches);
					else
						result = result + executeGrep(keyWord, files[j], switches);
				}
			}
			filesToGrep = result;
		}
		return filesToGrep; 
	}
	private void executeQuery(
			int index,
			String files,
			String usedQueries,
			String []keyWords) throws Exception
	{
		String result = "";
		for(int i = index; i < keyWords.length; i++)
		{
			// Each keyword alone over the whole source directory; i only numbers the printed row.
			result = grepEachFile(keyWords[i], files);
			usedQueries = usedQueries  + keyWords[i]  ;
			setBestFMeasure(result.split("\n"), keyWords[i], i);
		}
	}
	/**
	 * Chains keywords whose indexes are read from args[4] onward after the best query, printing
	 * and scoring the narrowed list at each step.
	 */
	private void overTheBestResult(String [] args) throws Exception
	{
		String bestQueryResult  	= grepEachFile(query, directory);
		String usedQueries    		= query;
		if("".equals(query))
			return;
		for(int i = 4; i < args.length; i++)
		{
			usedQueries    		= usedQueries + " -> " + 
											 keyWords[Integer.parseInt(args[i])];
			bestQueryResult = grepEachFile(keyWords[Integer.parseInt(args[i])], 
														bestQueryResult);
			System.err.println("After the best >>>>> " + bestQueryResult);
			setBestFMeasure(bestQueryResult.split("\n"), usedQueries, i);
		}
	}
	private void overTheBestResultAll() throws Exception
	{
		String usedQueries    		= query;
		double latestBestFMeasure	= fMeasure;
		if("".equals(query.trim()))
			return;
		// Tries every keyword as one more filter after the current best query, grepping the source
		// directory for that query anew each time.
		for(int i = 0; i < keyWords.length; i++)
		{
			String bestQueryResult  	= grepEachFile(query,
					directory,
					false);
			
			usedQueries    		= query    + " -> " + keyWords[i];
			
			String queryResult = grepEachFile(keyWords[i], 
					bestQueryResult, 
					false);
			setBestFMeasure(queryResult.split("\n"), usedQueries, i);
			// An improvement means query now holds the longer chain, so i is set to -1 and the
			// scan restarts at keyword 0. It stops after a full pass without a higher F-measure.
			if(latestBestFMeasure < fMeasure)
			{
				i = -1;
				latestBestFMeasure = fMeasure;
			}
		}
	}
	public static void main(String[] args) throws Exception{
		FileManager fileManager		= new FileManager();
		if(args.length < 4)
		{
			 System.err.println("Incorrect input\n java -jar FileGreperOnSourceFiles.jar " +
			 		"bugId keyWordsFile.txt sourceFilesDirectory goldStandardFile [keyWordLineNumber ...]");
			 System.exit(-1);
		}
		String  	bugId 		= args[0];
		String  	keywords 	= args[1];
		String  	sourceDirectory = args[2];
		String   	 goldFile	= args[3];
		// Count of extra arguments beyond the four required, used only in the report name.
		int fileNumber 		= args.length - 4;

		FileGreperOnSourceFiles fileGreper = new FileGreperOnSourceFiles(bugId, keywords , sourceDirectory, goldFile);	
		fileGreper.executeQuery(0, sourceDirectory, "", fileGreper.keyWords);
		
		System.err.println("\n-----------------------------------------------------------------------");
		fileGreper.overTheBestResultAll();
		fileGreper.allResults.append("##-" + fileGreper.query + "\t" + fileGreper.precision + 
				"\t" + fileGreper.recall  + "\t" + fileGreper.fMeasure + "\n");
		// Written beside the keywords file with its extension replaced: keys.txt with five
		// arguments gives keys_result_files_1.txt. args[1] must contain a dot.
		fileManager.writeToDisk(fileGreper.allResults.toString(), 
				args[1].substring(0, args[1].lastIndexOf(".")) + "_result_files_" + fileNumber + ".txt");
		
		System.out.println("Best query result " +
				"\n" + fileGreper.bugId + " " +fileGreper.query + " " + 
				fileGreper.precision + " " + fileGreper.recall  + " " +
				fileGreper.fMeasure );
	}

}
