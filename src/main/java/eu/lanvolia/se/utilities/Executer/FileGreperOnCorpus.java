/*
 * Searches a source corpus with grep for keywords read one per line from a file and scores each
 * search against a gold-standard list of file names by precision, recall and F-measure. main first
 * scores every keyword alone over the directory through executeQuery. overTheBestResultAll then
 * greedily appends further keywords to the best query with the -> separator and restarts its scan
 * whenever the score improves. setBestFMeasure is the shared sink: it logs every scored query to
 * allResults and stdout and keeps the best query and its measures in fields. The report ends with
 * a ##- summary line and is written next to the keywords file.
 */
package eu.lanvolia.se.utilities.Executer;

import eu.lanvolia.se.utilities.FileManager;
import eu.lanvolia.se.utilities.ReadFile;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileGreperOnCorpus {

	private  String[] 	keyWords;
	private  String 	bugId;
	/**
	 * Gold-standard names with everything from the last dot removed, compared against base names
	 * of grep hits that are stripped the same way.
	 */
	private  Set<String>goldStandardFilesWithOutExtension;
	private  String     query;

	private  String 	directory;
	private  double 	precision;
	private  double 	recall;
	private  double 	fMeasure;
	/**
	 * Tab-separated report: a header line, then one row per scored query with its counts and
	 * measures.
	 */
	private  StringBuffer allResults;

	private  int secondFilterIndex;
	private  int thirdFilterIndex;
	
	public FileGreperOnCorpus(
			String bugId,
			String keywordsFile,
			String directory,
			String goldStandardFile) 
	{
		this.bugId 	 = bugId;
		goldStandardFilesWithOutExtension = new HashSet<String>();
		keyWords 	 = readFile(keywordsFile);
		populate(readFile(goldStandardFile));
		this.directory 	 = directory;

		allResults 	 = new StringBuffer(bugId + " Concepts in RE\tPrecision\tRecall\tFMeasure\n");
		precision    = 0;
		recall 	  	 = 0;
		fMeasure 	 = 0;
		query 		 = "";
	}
	public FileGreperOnCorpus(String []args) 
	{
		bugId = args[0];
		goldStandardFilesWithOutExtension = new HashSet<String>();
		keyWords 	 = readFile(args[1]);
		populate(readFile(args[3]));
		directory 	 = args[2];

		allResults 	 = new StringBuffer(bugId + " Concepts in RE\tPrecision\tRecall\tFMeasure\n");
		precision    = 0;
		recall 	  	 = 0;
		fMeasure 	 = 0;
		query 		 = "";
	}
	/**
	 * Every non-blank line must contain a dot, since the extension is cut at the last one;
	 * Foo.java is stored as Foo. A stored name with a directory part cannot match, because
	 * numberOfCorrectFiles compares base names only.
	 */
	private   void populate(String input[])
	{
		for(int i = 0; i < input.length; i++)
		{
			if(input[i].trim().equals("") == false)
				goldStandardFilesWithOutExtension.
					add(input[i].substring(0, input[i].lastIndexOf(".")).trim());
		}
	}
	private int numberOfCorrectFiles (String[] result)
	{
		int  filesInGoldStandard 	= 0;
		String fileName				= "";
		for(int i = 0; i < result.length; i++)
		{
			if(result[i].lastIndexOf(File.separatorChar) >= 0)
				fileName = result[i].trim().substring(result[i].lastIndexOf(File.separatorChar) + 1);
			else
				fileName = result[i].trim();
			if(fileName.contains("."))
				fileName = fileName.substring(0, fileName.lastIndexOf("."));
			if(goldStandardFilesWithOutExtension.contains(fileName) == true)
				filesInGoldStandard = filesInGoldStandard + 1; 	
		}
		return filesInGoldStandard; 	
	}
	private  void setBestFMeasure(String []result, String usedQuery, int number)
	{
		int correctFiles = numberOfCorrectFiles(result);
		
		// An empty grep result splits to one empty entry, so precision is 0/1 and not a division
		// by zero. Example: 4 hits, 2 of them in a gold list of 5, give P 0.5, R 0.4 and F
		// 2*0.5*0.4/0.9, about 0.444.
		double newPrecision  = (double)correctFiles/(double)result.length;
		double newRecall  = (double)correctFiles/(double)goldStandardFilesWithOutExtension.size();
		double newFMeasure   = 0;
		// Keeps the harmonic mean from computing 0/0 when no hit is correct.
		if(newPrecision != 0 || newRecall != 0)
			newFMeasure = (2 * newPrecision * newRecall)/(newPrecision + newRecall);
		allResults.append(usedQuery+"\t("+correctFiles+"/"+result.length+") "+
					newPrecision+"\t("+correctFiles+"/"+goldStandardFilesWithOutExtension.size()+") "+
					newRecall+"\t"+newFMeasure+"\n");
		System.out.println(number + " :- " + usedQuery + " P=" + newPrecision + " --- R=" + newRecall +
						   " --- F=" + newFMeasure);
		// Strictly greater, so on a tie the earlier query stays best.
		if(newFMeasure > fMeasure)
		{
			fMeasure   = newFMeasure;
			precision  = newPrecision;
			recall 	   = newRecall;
			query 	   = usedQuery;
		}
		// While nothing has scored above zero, the first scored query is kept, so query is not
		// empty and overTheBestResultAll still runs.
		if("".equals(query) && fMeasure == 0)
			query = usedQuery; 
	}
	/**
	 * Leading blank lines are dropped because content stays empty until a non-blank line arrives;
	 * trailing empty entries vanish in split, and an empty file yields a single empty string.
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
 		// An argument list, so a keyword or path with spaces stays whole; a list of paths, one a
 		// line, gives one argument a path.
 		List<String> command 			= new ArrayList<String>(Arrays.asList("grep", switches, keyword));
 		command.addAll(Arrays.asList(directory.trim().split("\n")));
 		Process process 	   			= Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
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
 		// Both streams are read to the end before waiting. Text on stderr is only printed, so a
 		// failing grep returns whatever stdout held.
 		process.waitFor();
 		if(errorFound) 
 		{
 			System.err.println("\nERROR = " + execError.toString());
 		}

		return execResult.toString();
	}
	private String grepEachFile (
			String keyWords, 
			String listOfFile, 
			boolean last) throws Exception
	{
		// Keywords joined by -> act as successive filters: the files matched by one keyword become
		// the input of the next, so a -> b returns files containing both. With -l, grep prints one
		// matching path per line, so the concatenated output stays a newline-separated list. A
		// blank list returns an empty string at once.
		String keyWordSequence[] 	= keyWords.split("->");
		String filesToGrep 			= listOfFile;
		String result 		 		= "";
		String switches				= "-rHil";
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
		// Scores each keyword on its own over the whole directory, starting at index; i only
		// numbers the printed row.
		for(int i = index; i < keyWords.length; i++)
		{
			result = grepEachFile(keyWords[i], files, true);
			
			usedQueries = usedQueries  + keyWords[i]  ;
			setBestFMeasure(result.split("\n"), keyWords[i], i);
		}
	}
	/**
	 * Narrows the best query's files with keywords whose indexes are read from args[4] onward,
	 * scoring each extended chain. At the last index it also prints the matching lines themselves
	 * using -irH.
	 */
	private void overTheBestResult(String [] args) throws Exception
	{
		String bestQueryResult  	= grepEachFile(query,
				directory,
				false);
		String grepResults      	= "";
		String usedQueries    		= query;
		boolean last			= false;
		if("".equals(query.trim()))
			return;
		for(int i = 4; i < args.length; i++)
		{
			usedQueries    		= usedQueries + " -> " + 
											 keyWords[Integer.parseInt(args[i])];
			if(i + 1 == args.length){//last on the line
				last = true;
				grepResults  = executeGrep(keyWords[Integer.parseInt(args[i])], 
						bestQueryResult, 
						"-irH");
				System.out.println("\n***************************\n" 
						+  grepResults
						+ "\n***************************");
			}
			bestQueryResult = grepEachFile(keyWords[Integer.parseInt(args[i])], 
					bestQueryResult, 
					last);
			
			setBestFMeasure(bestQueryResult.split("\n"), usedQueries, i);
		}
	}
	/**
	 * Greedy search that tries every keyword as one more filter after the current best query,
	 * grepping the directory for that query anew each time.
	 */
	private void overTheBestResultAll() throws Exception
	{
		String usedQueries    		= query;
		double latestBestFMeasure	= fMeasure;
		if("".equals(query.trim()))
			return;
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
			// An improvement means query now holds the extended chain, so the scan restarts at
			// keyword 0, since i becomes 0 after the increment. It ends when a full pass brings no
			// higher F-measure.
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
			 System.err.println("Incorrect input\n java -jar FileGreperOnCorpus.jar " +
			 		"bugId keyWordsFile.txt sourceFilesDirectory goldStandardFile [keyWordLineNumber ...]");
			 System.exit(-1);
		}
		// Count of extra keyword indexes, used only in the report name.
		int fileNumber 	  = args.length - 4;
		FileGreperOnCorpus fileGreper = new FileGreperOnCorpus(args);	
		fileGreper.executeQuery(0, args[2], "", fileGreper.keyWords);
		
		System.err.println("-----------------------------------------------------------------------");	
		fileGreper.overTheBestResultAll();
		fileGreper.allResults.append("##-" + fileGreper.query + "\t" + fileGreper.precision + 
				"\t" + fileGreper.recall  + "\t" + fileGreper.fMeasure + "\n");
		// The report goes beside the keywords file with its extension replaced: keys.txt with four
		// arguments gives keys_result_corpus_0.txt. args[1] must contain a dot.
		fileManager.writeToDisk(fileGreper.allResults.toString(), 
				args[1].substring(0, args[1].lastIndexOf(".")) + "_result_corpus_" + fileNumber + ".txt");
		
		System.out.println("Best query result " +
				"\n" + fileGreper.bugId + " " +fileGreper.query + " " + 
				fileGreper.precision + " " + fileGreper.recall  + " " +
				fileGreper.fMeasure);
	}
}
