package eu.lanvolia.se.utilities.Executer;

import eu.lanvolia.se.utilities.FileManager;
import eu.lanvolia.se.utilities.ReadFile;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class NewFileGreperOnSourceFiles {
	
	String[] keyWords;
	String bugId;
	Set<String> goldStandardFiles;
	String directory, directoryContent;
	
	StringBuffer allResults;
	List<QueryRecord> results;
	
	QueryRecord bestQuery;
	
	/**
	 * 
	 * @param bugId Bug ID
	 * @param keywordsFile File that contains list of keywords
	 * @param directory Source directory on which the query need to be executed
	 * @param goldStandardFile Gold standard file that contains list of correct files
	 * @param directoryContent Either "source" or "corpus"; decides how file names are matched against the gold standard
	 */
	public NewFileGreperOnSourceFiles(String bugId, String keywordsFile, String directory, 
			String goldStandardFile, String directoryContent) {
		
		this.bugId = bugId;
		goldStandardFiles = new HashSet<String> ();
		keyWords = readFile(keywordsFile);
		this.directoryContent = directoryContent;
		populate(readFile(goldStandardFile));
		
		this.directory = directory;
		
		allResults = new StringBuffer(bugId + " Concepts in RE\tPrecision\tRecall\tFMeasure\n");
		
		results = new ArrayList<QueryRecord>();
		bestQuery = new QueryRecord("");
	}
	
	/**
	 * Creates a list of gold standard files
	 * @param input The String array that contains gold standard file
	 */
	private void populate(String[] input) {
		
		for(int i = 0; i < input.length; i++) {			
			if(!input[i].trim().equals("")) {
				// directoryContent must already be set, which the constructor does before calling
				// populate. In corpus mode each non-blank line needs a dot, because substring(0,
				// -1) throws otherwise.
				if(("source").equals(directoryContent))
					goldStandardFiles.add(input[i].trim());
				else if(("corpus").equals(directoryContent))
					goldStandardFiles.add(input[i].substring(0, input[i].lastIndexOf(".")).trim());
			}				
		}
	}
	
	private int numberOfCorrectFiles(String[] result) {
		
		int filesInGoldStandard = 0;
		String fileName;
		
		for(int i = 0; i < result.length; i++) {
			if(result[i].lastIndexOf(File.separatorChar) >= 0)
				fileName = result[i].trim().substring(result[i].lastIndexOf(File.separatorChar) + 1);
			else
				fileName = result[i].trim();
			
			// In corpus mode the part after the last dot is compared with the gold line's part
			// before its last dot, so a result "a.b.C" and a gold line "C.java" both give "C".
			if(("corpus").equals(directoryContent) && fileName.contains("."))
				fileName = fileName.substring(fileName.lastIndexOf(".") + 1);
			
			if(goldStandardFiles.contains(fileName))
				filesInGoldStandard++;
		}
		
		return filesInGoldStandard;
	}
	
	private double setMetrics(String result[], String usedQuery, QueryRecord queryRecord) {
		
		int correctFiles = numberOfCorrectFiles(result);
		// No match gives "".split("\n") == [""], so the divisor is 1 and precision is 0, not NaN.
		// The empty entry never matches because populate skips blank lines.
		double precision = (double)correctFiles /(double)(result.length);		
		double recall = (double)correctFiles /(double)(goldStandardFiles.size());		
		// The negative value keeps a query with no correct file below the "<= 0" cut used by the
		// callers.
		double fMeasure = -0.001; //To NOT consider zero value f-measure queries
		
		if(precision == 0 && recall == 0) 
			fMeasure = -0.001; //To NOT consider zero value f-measure queries
		else
			fMeasure = 2 * ( (precision * recall) / (precision + recall) );
		
		allResults.append(usedQuery + "\t" + 
					"(" + correctFiles + "/" + result.length + ") " + precision +
					"\t(" + correctFiles + "/" + goldStandardFiles.size() + ") " + recall + 
					"\t" + fMeasure + "\n");
		
		System.out.println(usedQuery + " P=" + roundNDecimals(precision) + " --- R=" + roundNDecimals(recall) + " --- F=" + roundNDecimals(fMeasure));
		
		queryRecord.setFMeasure(roundNDecimals(fMeasure));
		queryRecord.setPrecision("(" + correctFiles + "/" + result.length + ") " + roundNDecimals(precision));
		queryRecord.setRecall("(" + correctFiles + "/" + goldStandardFiles.size() + ") " + roundNDecimals(recall));
		
		return fMeasure;
	}	
	
	/**
	 * Rounds the value to three decimals; returns 0 if the value is NaN
	 * @param number double
	 * @return double
	 */
	private double roundNDecimals(double number) {
		
		DecimalFormat nDecimalForm = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.ROOT));
		
		// Double.valueOf parses the formatted text, so the format takes a dot as decimal separator
		// whatever the default locale. For example, 0.66666 becomes 0.667.
		if(!Double.isNaN(number))
			return Double.valueOf(nDecimalForm.format(number));
		else
			return 0d;
	}
	
	private String[] readFile(String fileName) {
		
		String content = "";
		String lineOfText = "";
		
		ReadFile readFile = new ReadFile(fileName);
		
		while((lineOfText = readFile.readNextLine()) != null) {
			
			// Leading blank lines are dropped and every line is trimmed. Inner blank lines stay as
			// empty entries. An empty file gives one element, "".
			if("".equals(content.trim()))
				content = lineOfText.trim();
			else
				content = content + "\n" + lineOfText.trim();
		}
		return content.split("\n");
	}
	
	private String executeGrep(String keyword, String directory, String switches) throws Exception{
		
		int c;
		InputStreamReader in;
		InputStream error;
		boolean errorFound;
		StringBuffer execResult, execError;	
		
		List<String> command = new ArrayList<String>();
		// The command is passed as an array, so no shell reads the keyword. "-e" keeps a keyword
		// that starts with "-" from being taken as an option, and "--" does the same for the
		// paths.
		command.add("grep");
		for(String option: switches.trim().split("\\s+"))
			if(!option.isEmpty())
				command.add(option);
		command.add("-e");
		command.add(keyword);
		command.add("--");
		// Paths come one a line, so a path that contains a space stays one argument.
		for(String path: directory.trim().split("\n"))
			if(!path.isEmpty())
				command.add(path);
		
		// The exit status is not read. grep with no match just gives empty output.
		Process process = Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
		
		in = new InputStreamReader(process.getInputStream());
		execResult = new StringBuffer();
		
		while ((c = in.read()) != -1) 
			execResult.append((char)c);
		in.close();
		
		error = process.getErrorStream();
	    execError = new StringBuffer();
	    
	    errorFound = false;
	    
	    while ((c = error.read ()) != -1) {
	    	execError.append ((char)c);
	    	errorFound = true;
	    }
	    
	    error.close();
	    
	    if(errorFound) 
	      System.err.println("\n" + "ERROR = " + execError.toString());
	    
	    return execResult.toString();
	}
	
	private String grepEachFile(String keyWord, String listOfFile) throws Exception{
		
		String result = "";
		
		//Check whether list of files is empty
		if(listOfFile.trim().equals("")) {
			return result;
		}
		
		// Searches recursively and ignores case, and prints only the names of matching files, one
		// per line. The files stay one a line, which executeGrep takes as one argument each.
		result = executeGrep(keyWord, listOfFile, "-ril");
		
		return result;
	}
	
	/**
	 * This method executes query on the directory
	 * @throws Exception
	 */
	private void executeQuery() throws Exception {
		
		String result = "";
		
		boolean maxFMeasureAchieved = false;
		
		for(int i = 0; i < keyWords.length; i ++) {
			
			result = grepEachFile(keyWords[i], directory);
			
			// A record's sequence is the comma-joined keyword indexes, so a single keyword i is
			// stored as "i".
			QueryRecord queryRecord = new QueryRecord(i + "");
			queryRecord.setListOfFiles(result.split("\n"));
			
			double currentFMeasure = setMetrics(result.split("\n"), keyWords[i], queryRecord);
			
			// Records with zero F-measure are never added to results, so they are never combined
			// and getQueryRecord cannot find them.
			if(currentFMeasure <= 0) System.out.println("F-measure value is zero for query record # :-" + i + " (not used in future computation)");
			else {
				if(currentFMeasure > bestQuery.getfMeasure()){
					bestQuery.setFMeasure(currentFMeasure);
					bestQuery.setPrecision(queryRecord.getPrecision());
					bestQuery.setRecall(queryRecord.getRecall());
					bestQuery.setQuerySequence(queryRecord.getQuerySequence());
				}
				
				results.add(queryRecord);
				
				// Stops at a perfect score, and then skips the combination step too.
				if(currentFMeasure == 1) {
					maxFMeasureAchieved = true;
					break;
				}
			}
		}
		
		if(!maxFMeasureAchieved) executeQueryOverQueryResults();
	}
	
	/**
	 * This method executes query over each query result set
	 * 
	 * This method generates query like "a, b" one by one from query "a, b, c"
	 * Each "a, b" is stored in a object of QueryRecord along with corresponding metrics values. Then, object is added in the list of queryRecord
	 * Next time "a, b" + "c" = "a, b, c" is queried on "a, b" set
	 * Then, result is combined and stored for as all three terms whereas individual term result is stored to compute combined result
	 * 
	 * @throws Exception
	 */
	private void executeQueryOverQueryResults() throws Exception {
			
		Set<String> previousResult;
		
		boolean maxFMeasureAchieved = false;
		
		// results grows inside this loop and size() is read again on every pass, so new
		// combinations are expanded in turn until they reach four terms.
		for(int k = 0; k < results.size(); k++) {
			
			QueryRecord queryRecord = results.get(k);
			
			String querySequence = queryRecord.getQuerySequence();
			previousResult = queryRecord.getListOfFiles();
			
			//To restrict computation only if f-measure is greater than zero
			//To restrict query sequence to 4 terms maximum
			if(!(queryRecord.getfMeasure() <= 0) && queryRecord.getQuerySequence().split(",").length < 4) {
				
				for(int i = 0; i < keyWords.length; i ++) {
												
					//Skip terms that are already part of the query sequence
					if(!(("," + querySequence + ",").contains("," + i + ","))) {
						
						String newQuerySequence = querySequence + "," + i; 
						
						//To restrict query sequence to 4 terms maximum
						if((newQuerySequence.split(",")).length > 4) break;
						
						//Each term in new query sequence is already queried in previous iteration, so no need to store duplicate values
						QueryRecord newQRecord = new QueryRecord(newQuerySequence);
						
						if(!results.contains(newQRecord)) {
							// Returns null when keyword i scored zero on its own, and then that
							// combination is not tried.
							QueryRecord addedQuery = getQueryRecord(i + "");
							
							if(addedQuery != null) {
								String[] queryIndexes = newQuerySequence.split(",");
								String usedQueries = "";
								int position = 0; // To print error for only very last sub-query output
								
								for(String index: queryIndexes) {
									usedQueries = "".equals(usedQueries) ? keyWords[(Integer.parseInt(index))] 
											: usedQueries + " -> " + keyWords[(Integer.parseInt(index))];
									if(position == (queryIndexes.length -1)) {
										System.err.println("For --" + usedQueries);
									}
									position++;
								}
								
								// An empty intersection gives "", which setMetrics counts as one
								// returned entry with no match.
								String result = computeResultIntersection(previousResult, addedQuery.getListOfFiles());
								
								newQRecord.setListOfFiles(result.split("\n"));
								
								double currentFMeasure = setMetrics(result.split("\n"), usedQueries, newQRecord);
								
								if(currentFMeasure <= 0) continue;
								else {
									results.add(results.size(), newQRecord);
									
									if(currentFMeasure == 1) {
										maxFMeasureAchieved = true;
										break;
									}
								}
							}
							else
								System.out.println("Query record not found for query # :-" + i);
						}						
					}
				}
				
				if(maxFMeasureAchieved) break;
			}		
		}
	}
	
	/**
	 * This method returns common files those are present in both result set
	 * 
	 * @param previousResult Set of strings contains first set results
	 * @param addedQueryTermResult Set of strings contains second set results
	 * @return resultant string contains search results on both query records
	 */
	private String computeResultIntersection(Set<String> previousResult, Set<String> addedQueryTermResult) {
		
		String result = "";
		
		// Either set being empty makes the result empty.
		if(previousResult.size() == 0 || addedQueryTermResult.size() == 0)
			result = "";
		else { //Both size are not zero
			if(previousResult.containsAll(addedQueryTermResult))
				result = concatenateReults(addedQueryTermResult);
			else {
				if(addedQueryTermResult.containsAll(previousResult))
					result = concatenateReults(previousResult);
				else {
					// Loops over the smaller set and looks each entry up in the larger one.
					if(previousResult.size() > addedQueryTermResult.size()) {
						for(String file: addedQueryTermResult)
							if(previousResult.contains(file))
								result = "".equals(result) ? file : result + "\n" + file;
					}
					else {
						for(String file: previousResult)
							if(addedQueryTermResult.contains(file))
								result = "".equals(result) ? file : result + "\n" + file;
					} 
				}
			}
		}
		
		return result;
	}
	
	/**
	 * This method compiles query results in a string format
	 * @param list Set of strings
	 * @return the entries separated by new lines
	 */
	private String concatenateReults(Set<String> list) {
		
		String result = "";
		
		for(String file: list)
			result = "".equals(result) ? file : result + "\n" + file;
		
		return result;
	}
	
	/**
	 * This method returns object of QueryRecord with its index value
	 * @param querySequence index of query whose record need to be returned
	 * @return object of QueryRecord
	 */
	private QueryRecord getQueryRecord(String querySequence) {

		for(QueryRecord queryRecord: results)
			if(queryRecord.getQuerySequence().equals(querySequence))
				return queryRecord; 
		
		return null; //If query record is not found
	}
	
	public QueryRecord getBestFMeasure(String bugId) {
		
		QueryRecord best = null;
		
		if(!results.isEmpty()) {
			
			best = results.get(0);
			
			for(int i = 1; i < results.size(); i++) {
				// The strict comparison keeps the earliest record when F-measures are equal.
				if(best.getfMeasure() < results.get(i).getfMeasure())
					best = results.get(i);
			}
			allResults.append("***" + bugId + "\t" + querySequenceValue(best.getQuerySequence()) + "\t" + 
					best.getPrecision() + "\t" + best.getRecall() + "\t" + best.getfMeasure() + "\n");
		}
		else {
			allResults.append("***" + bugId + "\t \t \t \t \n");
		}		
		
		return best;
	}
	
	public String querySequenceValue(String sequence) {
		
		String[] indexes = sequence.split(",");
		String queryValues = "";
		
		for(String index: indexes)
			queryValues = "".equals(queryValues) ? keyWords[(Integer.parseInt(index))] 
					: queryValues + " -> " + keyWords[(Integer.parseInt(index))];
		
		return queryValues;
	}
	
	/**
	 * Derives the output file prefix from the last directory name of the path; defaults to "malt"
	 * @param outPutDir directory path
	 * @return output file prefix
	 */
	private static String outPutPrefix(String outPutDir) {

		String outPutPrefix = "malt";
		outPutDir = outPutDir.trim();
		
		// With "/" as separator: "/d/malt" and "/d/malt/" both give "malt", "x/" gives "x", and
		// any path of one character or less keeps "malt".
		if(outPutDir.length() > 1) {
			if(outPutDir.contains(File.separator) && !(outPutDir.endsWith(File.separator)))
				outPutPrefix = outPutDir.substring(outPutDir.lastIndexOf(File.separator) + 1);
			else if(outPutDir.contains(File.separator) && outPutDir.endsWith(File.separator)) {
				if(outPutDir.substring(0, outPutDir.lastIndexOf(File.separator)).contains(File.separator)) {
					String withoutTrailingSeparator = outPutDir.substring(0, outPutDir.lastIndexOf(File.separator));
					outPutPrefix = withoutTrailingSeparator.
								substring(withoutTrailingSeparator.lastIndexOf(File.separator) + 1);
				}
				else
					outPutPrefix = outPutDir.substring(0, outPutDir.lastIndexOf(File.separator));
			}
			else
				outPutPrefix = outPutDir;				
		}		
		return outPutPrefix;
	}
	
	public static void main (String[] args) throws Exception{
		
		boolean validInput = true;
		
		String bugId;
		String bugDataDirectory = "", sourceDirectory = "", directoryContent = "", description = "";
		
		FileManager fileManager = new FileManager();
		NewFileGreperOnSourceFiles fileGreper;
		QueryRecord best;
		
		if(args.length != 4)
			validInput = false;
		else {
			bugDataDirectory = args[0];
			sourceDirectory = args[1];
			directoryContent = args[2];
			description = args[3];
			
			if(!fileManager.isDirectory(bugDataDirectory) || !fileManager.isDirectory(sourceDirectory) || 
					!("source".equals(directoryContent) || "corpus".equals(directoryContent)) || 
					!("malt".equals(description) || "minipar".equals(description) || "baseline".equals(description)))
				validInput = false;
		}
		
		if(!validInput) {
			System.err.println("Incorrect input\n usage: java -jar FileGreperOnSourceFiles.jar bugDataDirectory sourceDirectory source|corpus malt|minipar|baseline");
			System.exit(-1);
		}
		
		StringBuffer resultSummary = new StringBuffer("BugId\tQuery\tPrecision\tRecall\tFMeasure\n");
		
		String bugs[] = fileManager.getSortedFileList(bugDataDirectory);
		// The prefix comes from the name of the bug data directory, not from the description
		// argument. For "/d/malt" the file read is "maltConceptAdded.txt".
		String outPutPrefix = outPutPrefix(bugDataDirectory);		
					
		for(String bug: bugs) {
		
			// Entries that are not directories, such as the summary written at the end, are
			// skipped.
			if(!fileManager.isDirectory(bugDataDirectory + File.separator + bug)) 
				continue;
			
			if(bug.contains(File.separator))
				bugId = bug.substring(bug.lastIndexOf(File.separator) + 1);
			else
				bugId = bug;
			
			String keywords,  goldFile;
			
			if(!("baseline".equals(description))) {
				keywords = bugDataDirectory + File.separator + bug + File.separator + outPutPrefix + 
						"ConceptAdded.txt";
			}				
			else
				keywords = bugDataDirectory + File.separator + bug + File.separator + "description.txt"; //Baseline case
			
			goldFile = bugDataDirectory + File.separator + bug + File.separator + "goldFile.txt";
			
			// A bug whose keyword or gold file is missing is left out of the summary completely.
			if(!fileManager.isFile(keywords)) {
				System.err.println("&&&& -> File not found :- " + keywords);
				continue;
			}
			
			if(!fileManager.isFile(goldFile)) {
				System.err.println("&&&& -> File not found :- " + goldFile);
				continue;
			}
		
			fileGreper = new NewFileGreperOnSourceFiles(bugId, keywords, sourceDirectory, goldFile, directoryContent);
			fileGreper.executeQuery();
			
			best = fileGreper.getBestFMeasure(bugId);
			
			if(best != null) {
				resultSummary.append(bugId + "\t" + fileGreper.querySequenceValue(best.getQuerySequence()) + "\t" + 
						best.getPrecision() + "\t" + best.getRecall() + "\t" + best.getfMeasure() + "\n");
				System.out.println("***" + bugId + "\t" + fileGreper.querySequenceValue(best.getQuerySequence()) + "\t" + 
						best.getPrecision() + "\t" + best.getRecall() + "\t" + best.getfMeasure() + "\n\n-------------------------------\n");
			}
			else {
				// A bug where no query scored above zero gets a summary line holding only its id.
				resultSummary.append(bugId + "\n");
			}
			
			fileManager.writeToDisk(fileGreper.allResults.toString(), 
					bugDataDirectory + File.separator + bug, directoryContent + "_" + description + "_conceptAdded_result_files.txt");
		}
		
		fileManager.writeToDisk(resultSummary.toString(), bugDataDirectory, directoryContent + "_" + description + "_resultSummary.txt");
	}
}
