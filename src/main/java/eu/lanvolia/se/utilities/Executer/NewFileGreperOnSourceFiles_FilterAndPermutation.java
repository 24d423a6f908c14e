/*
 * For each bug, this scores grep keyword queries against a list of gold standard files. It reads
 * the bug's keyword lines and gold file names. It greps the source tree once with the union of all
 * keywords and copies the matching files into a temporary directory. Each keyword is then grepped
 * alone over that copy, and precision, recall and F-measure are computed against the gold set.
 * Sequences that score above zero are extended one keyword at a time, up to four, using a pattern
 * that accepts the terms in any order. The call order is constructor, then executeQuery, then
 * getBestFMeasure, which picks the record with the highest F and appends its row to the per-bug
 * report.
 */
package eu.lanvolia.se.utilities.Executer;

import eu.lanvolia.se.utilities.FileManager;
import eu.lanvolia.se.utilities.ReadFile;
import eu.lanvolia.se.utilities.TempFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class NewFileGreperOnSourceFiles_FilterAndPermutation {
	/**
	 * Trimmed keyword lines in file order. A blank line stays as an empty entry, which
	 * constructReqularExpression treats as a slot for keywords picked by index.
	 */
	String[] keyWords;
	String bugId;
	/**
	 * Gold names as compared by numberOfCorrectFiles. Being a set, repeated lines count once in
	 * the recall denominator.
	 */
	Set<String> goldStandardFiles;
	String directory;
	String directoryContent;
	StringBuffer allResults;
	/**
	 * Only records whose F-measure is above zero are added. A record's sequence is a
	 * comma-separated list of keyword indexes such as "0,3".
	 */
	List<QueryRecord> results;
	/**
	 * Holds the highest F seen so far. Only executeQuery and executeQueryOverBestQueryResult
	 * update it, and getBestFMeasure scans results instead.
	 */
	QueryRecord bestQuery;

	public NewFileGreperOnSourceFiles_FilterAndPermutation(String bugId,
			String keywordsFile, String directory, String goldStandardFile, String directoryContent) {
		this.bugId = bugId;
		goldStandardFiles = new HashSet<String>();
		keyWords = readFile(keywordsFile);
		// This must be set before populate runs, because populate branches on it. main only ever
		// passes "source" or "corpus".
		this.directoryContent = directoryContent;
		populate(readFile(goldStandardFile));
		this.directory = directory;
		// Tab-separated header; setMetrics appends one row per query and getBestFMeasure appends a
		// final "***" row.
		allResults = new StringBuffer(bugId+" Concepts in RE	Precision	Recall	FMeasure\n");
		results = new ArrayList<QueryRecord>();
		bestQuery = new QueryRecord("");
	}

	/**
	 * Blank lines are skipped. For "corpus", each line must contain a dot, since lastIndexOf
	 * returns -1 otherwise and substring(0, -1) throws.
	 */
	private void populate(String[] input) {
		for (int i = 0; i < input.length; i++) {
			if (!input[i].trim().equals("")) {
				if("source".equals(directoryContent))
					goldStandardFiles.add(input[i].trim());
				else if("corpus".equals(directoryContent))
					goldStandardFiles.add(input[i].substring(0, input[i].lastIndexOf(".")).trim()); //without extension for the corpus
			}
		}
	}

	/**
	 * It compares the grep result to the gold standard and returns the number
	 * of relevant files found.
	 */
	private int numberOfCorrectFiles(String[] result) {
		int filesInGoldStandard = 0;
		for (int i = 0; i < result.length; i++) {
			String fileName;
			// Keeps the base name after the last separator. For "corpus", only the text after the
			// last dot is compared, so "a/b/x.y" is checked as "y". A path listed twice counts
			// twice.
			if(result[i].lastIndexOf(File.separatorChar) >= 0)
				fileName = result[i].trim().substring((result[i].lastIndexOf(File.separatorChar)+1));
			else
				fileName = result[i].trim();
			
			if("corpus".equals(directoryContent) && fileName.contains("."))
				fileName = fileName.substring(fileName.lastIndexOf(".")+1);
			
			if (goldStandardFiles.contains(fileName))
				filesInGoldStandard++;	
		}
		return filesInGoldStandard;
	}

	private double setMetrics(String[] result, String usedQuery, QueryRecord queryRecord) {
		int correctFiles = numberOfCorrectFiles(result);
		// Empty grep output splits into one empty name, so precision becomes 0/1 rather than a
		// division by zero. Example: 3 correct of 6 returned with 4 gold files gives P=0.5,
		// R=0.75, F=2*0.375/1.25=0.6.
		double precision = (double) correctFiles / (double) result.length;
		double recall = (double) correctFiles
				/ (double) goldStandardFiles.size();
		// If both P and R are 0, F stays at this negative sentinel, which every caller's "<= 0"
		// test skips.
		double fMeasure =-0.001;
		if ((precision != 0) || (recall != 0))
			fMeasure = 2 * (precision * recall) / (precision + recall);
		allResults.append(usedQuery +"	(" + correctFiles + "/" + result.length + ") "
				+ precision + "	(" + correctFiles + "/"
				+ goldStandardFiles.size() + ") " + recall + "	" + fMeasure+ "\n");
		System.out.println(usedQuery + " P=" + roundNDecimals(precision)
				+ " --- R=" + roundNDecimals(recall) + " --- F="
				+ roundNDecimals(fMeasure));
		
		// The record stores rounded values, but the unrounded F is returned, so the "== 1" checks
		// need an exact score.
		queryRecord.setFMeasure(roundNDecimals(fMeasure));
		queryRecord.setPrecision("(" + correctFiles + "/" + result.length + ") "
				+ roundNDecimals(precision));
		queryRecord.setRecall("(" + correctFiles + "/"
				+ goldStandardFiles.size() + ") " + roundNDecimals(recall));
		
		return fMeasure;
	}

	/**
	 * Keeps at most three decimals, e.g. 0.44444 becomes 0.444. NaN is reported as 0. The format
	 * takes a dot as decimal separator whatever the default locale, as Double.valueOf reads it.
	 */
	private double roundNDecimals(double number) {
		DecimalFormat nDecimalForm = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.ROOT));
		if (!Double.isNaN(number)) {
			return Double.valueOf(nDecimalForm
					.format(number));
		}
		return 0d;
	}

	/**
	 * Read a file and put in an array the lines contained
	 */
	private String[] readFile(String fileName) {
		// Lines are trimmed and joined with newlines. Leading blank lines vanish because content
		// is replaced while it is still empty, but blank lines in between are kept.
		String content = "";
		ReadFile readFile = new ReadFile(fileName);
		String lineOfText = "";
		while ((lineOfText = readFile.readNextLine()) != null) {
			if ("".equals(content.trim())) {
				content = lineOfText.trim();
			} else {
				content = content + "\n" + lineOfText.trim();
			}
		}
		// An empty file yields a one-element array holding "".
		return content.split("\n");
	}

	private String executeGrep(String keyword, String directory, String switches)
			throws Exception {
		
		// Arguments go straight to the process with no shell, so keywords and paths need no
		// quoting.
		List<String> command = new ArrayList<String>();
		command.add("grep");
		for (String option : switches.trim().split("\\s+")) {
			if (!"".equals(option))
				command.add(option);
		}
		// Passing the pattern after -e and ending options with "--" stops a keyword or path that
		// begins with "-" from being read as an option.
		command.add("-e");
		command.add(keyword);
		command.add("--");
		// directory may hold several newline-separated paths, such as an earlier grep's file list.
		for (String path : directory.split("\n")) {
			if (!"".equals(path.trim()))
				command.add(path);
		}
		Process process = Runtime.getRuntime().exec(
				command.toArray(new String[command.size()]));
		InputStreamReader in = new InputStreamReader(process.getInputStream());
		StringBuffer execResult = new StringBuffer();
		int c;
		// Standard output is drained completely before standard error is read.
		while ((c = in.read()) != -1) {
			execResult.append((char) c);
		}
		in.close();
		InputStream error = process.getErrorStream();
		StringBuffer execError = new StringBuffer();
		boolean errorFound = false;
		while ((c = error.read()) != -1) {
			execError.append((char) c);
			errorFound = true;
		}
		error.close();
		// grep errors are only printed here, whereas reportErrors ends the program.
		if (errorFound) {
			System.err.println("\nERROR = " + execError.toString());
		}
		return execResult.toString();
	}

	private String grepEachFile(String keyWord, String listOfFile)
			throws Exception {

		String result = "";
		// An empty path list returns "" so that grep is never started without a path.
		if (listOfFile.trim().equals(""))
			return result;
		// The flags are: r recursive, i case-insensitive, l print matching file names only, P Perl
		// regex, z NUL-separated records. With z, a whole text file is one record, so a pattern
		// can span lines.
		result = executeGrep(keyWord, listOfFile, "-rilPz");
		return result;
	}

	private void executeQuery() throws Exception {

		boolean maxFMeasureAchieved = false;
		//greping first over all the queries. later, each query is applied over the filtered result.
		String result = "";
		TempFile tmp = new TempFile();
		// Gives "(k0|k1|...)+" over the non-blank keywords, so any file containing at least one
		// keyword is copied.
		String allQueryTerms = constructReqularExpression("", true);
		File tmpFilteredDirectory = tmp.createTmpDirectory(bugId+"_", true);
		
		// cp --parents recreates each file's full path under the temporary directory, so later
		// greps still see the original separators and base names.
		copyFiles(tmpFilteredDirectory, grepEachFile(allQueryTerms, directory));
		String queryPath = tmpFilteredDirectory.getAbsolutePath();		
						
		for (int i = 0; i < keyWords.length; i++) {
			result = grepEachFile(keyWords[i], queryPath);
			// A single-keyword record's sequence is just its index, for example "2".
			QueryRecord queryRecord = new QueryRecord(i+"");
			double currentFMeasure = setMetrics(result.split("\n"), keyWords[i], queryRecord);
			if(currentFMeasure <=0)
				continue;			
			if(currentFMeasure > bestQuery.getfMeasure()){
				bestQuery.setFMeasure(currentFMeasure);
				bestQuery.setPrecision(queryRecord.getPrecision());
				bestQuery.setRecall(queryRecord.getRecall());
				bestQuery.setQuerySequence(queryRecord.getQuerySequence());
			}
			results.add(queryRecord);
			 
			// A perfect score ends the search, and the combination step is skipped.
			if(currentFMeasure == 1){
				maxFMeasureAchieved = true;
				break;
			}
				
		}
		if(!maxFMeasureAchieved){
			executeQueryOverQueryResults(queryPath);	
		}
		// The copy is removed only after both query stages have finished with queryPath.
		removeTmpDirectory(tmpFilteredDirectory);
	}

	private void removeTmpDirectory(File tmpFilteredDirectory) throws IOException {		
		// Any stderr output from rm ends the program through reportErrors.
		executeCommand(new String[] { "rm", "-r", "--", tmpFilteredDirectory.toString() });
	}

	private void copyFiles(File tmpFilteredDirectory, String grepResultFiles) throws IOException {

		String[] filesList = grepResultFiles.split("\\n");
		for(String file:filesList){
			// An empty grep output gives one empty name, which is no file to copy.
			if("".equals(file.trim()))
				continue;
			// Each file takes a separate cp process, and a failing copy exits the JVM.
			executeCommand(new String[] { "cp", "--parents", "--", file, tmpFilteredDirectory.toString() });
		}
	}

	/**
	 * Runtime.exec(String) splits the command on whitespace with no quoting, unlike the array
	 * overload below.
	 */
	private void executeCommand(String command) throws IOException {
		Process process = Runtime.getRuntime().exec(command);
		reportErrors(process);
	}

	private void executeCommand(String[] command) throws IOException {
		Process process = Runtime.getRuntime().exec(command);
		reportErrors(process);
	}

	/**
	 * Reads the whole error stream. Any output at all is treated as fatal and exits with -1.
	 */
	private void reportErrors(Process process) throws IOException {
		InputStream error = process.getErrorStream();
		StringBuffer execError = new StringBuffer();
		boolean errorFound = false;
		int c;
		while ((c = error.read()) != -1) {
			execError.append((char) c);
			errorFound = true;
		}
		error.close();
		if (errorFound) {
			System.err.println("\nERROR = " + execError.toString());
			System.exit(-1);
		}
	}

	/**
	 * form the regular expression to be used in the greping process
	 * 
	 * @param indexes
	 *            : the indexes of the queries used in the regular expression
	 * @param all
	 *            : true if all the queries should be used in the regular expression
	 * @return regular expression
	 */
	private String constructReqularExpression(String indexes, boolean all) {
		
		//Be consistent if you change "+" to "*" in this method, change it in all of them and vice versa
		String regularExpression = "";

		// With all false, the loop is skipped and "" is returned. Example: keywords
		// {"foo","","bar"} with indexes "0" give "foo|foo|bar", while indexes "" give "foo|bar".
		if (all) {
			for (String query : keyWords) {
				if ("".equals(query.trim())) {
					for (String queryIndex : indexes.split(",")) {
						queryIndex = queryIndex.trim();
						// No indexes give one empty entry, which names no keyword.
						if ("".equals(queryIndex))
							continue;
						try {
							regularExpression = "".equals(regularExpression) ? keyWords[Integer
									.parseInt(queryIndex)]
									: regularExpression
											+ "|"
											+ keyWords[Integer
													.parseInt(queryIndex)];
						} catch (NumberFormatException e) {
							// A non-numeric index aborts the whole run instead of skipping that
							// entry.
							System.err.println("Error: Converting query index to a number "
									+ bugId);
							System.exit(-1);
						}
					}
				} else {
					regularExpression = "".equals(regularExpression) ? query
							: regularExpression + "|" + query;
				}
			}
		} 
		regularExpression = regularExpression.trim();
		// Wraps the union as "(a|b)+", and an empty union is left empty.
		if (!"".equals(regularExpression.trim()))
			regularExpression = "(" + regularExpression + ")+";
		
		return regularExpression;
	}

	private void executeQueryOverQueryResults(String queryPath) throws Exception {

		String result = "";
		boolean maxFMeasureAchieved = false;
		
		// results.size() is read on every pass, so records appended below are themselves extended
		// later, breadth first.
		for(int k=0; k<results.size(); k++){
			QueryRecord queryRecord = results.get(k);
			String querySequence = queryRecord.getQuerySequence();
			if(queryRecord.getfMeasure() <=0)
				continue;
			// Sequences that already hold four indexes are not extended.
			if(queryRecord.getQuerySequence().split(",").length >= 4)
				continue;
			for (int i = 0; i < keyWords.length; i++) {
												
				// Surrounding both strings with commas makes index 1 not match inside "13". For
				// example, ",1,3," contains ",3," but not ",2,".
				if("," .concat(querySequence).concat(",").contains(",".concat(i+"").concat(",")))
					continue;
				
				String newQuerySequence = querySequence + "," + i;
				
				if(newQuerySequence.split(",").length > 4)
					break;  //confines the grep to at most 4 queries
				
				QueryRecord newQRecord = new QueryRecord(newQuerySequence);
				if(results.contains(newQRecord)) //no need to execute it again since it exists
					continue;
					
				String[] queryIndexes = newQuerySequence.split(",");
				String usedQueries = "";
				int position = 0;
				for (String index : queryIndexes) {
					usedQueries = "".equals(usedQueries) ? keyWords[Integer
							.parseInt(index)] : usedQueries + " -> "
							+ keyWords[Integer.parseInt(index)];
					if (position == queryIndexes.length - 1)
						System.out.println("For --" + usedQueries);
					position++;
				}
				// Splitting on "->" leaves spaces around the terms, which generateQueryPermutation
				// trims. A keyword that itself contains "->" would be split further.
				String usedQueryPremutation = generateQueryPermutation(usedQueries.split("->"));
				System.out.println("PermutatedQuery :- " + usedQueryPremutation);
				result = grepEachFile(usedQueryPremutation, queryPath);
				double currentFMeasure = setMetrics(result.split("\n"), usedQueries, newQRecord);
				
				if(currentFMeasure <=0)
					continue;
						
				// Combined records are added, but bestQuery is not updated in this stage.
				results.add(results.size(), newQRecord);
					
				if(currentFMeasure == 1){
					maxFMeasureAchieved = true;
					break;
				}
			}
			if(maxFMeasureAchieved)
				break;		
		}	
			
	}
	
	
	/**
	 * Builds one alternative per index order returned by the generator, joining the terms with
	 * ".*". Example: if it returns [0,1] and [1,0] for {"a","b"}, the result is
	 * "(?s)(a.*b|b.*a)+", which matches files containing both terms in either order.
	 */
	private String generateQueryPermutation(String[] queries) {

		String permutatedQuery = "";
		PermutationGenerator permutationGenerator = new PermutationGenerator(queries.length);				
			
		while (permutationGenerator.hasMore()) {

			int[] indices = permutationGenerator.getNext();
			//adding permutations with regular expression
			if(!"".equals(permutatedQuery))
				permutatedQuery += "|";
	
				
			String aQuery ="";
			for (int i =0; i< indices.length; i++) {
				
				String queryTerm = queries[indices[i]].trim();
				// Each literal dot in a term becomes the class [^\n], which matches any one
				// character except a newline, even under (?s).
				queryTerm = queryTerm.replaceAll("\\.", "([^\\\\n])");				
				// A term already present in the alternative, including as a substring of an
				// earlier term, is not repeated.
				if(!aQuery.contains(queryTerm)){
					aQuery = "".equals(aQuery) ? queryTerm : aQuery + ".*" + queryTerm;
				}
			}
			permutatedQuery += aQuery;
		}
		
		if(!"".equals(permutatedQuery)){
			permutatedQuery = "(?s)(" + permutatedQuery +")+";  //notice ?s inorder to permit regular experession to match new line characters
		}
		return permutatedQuery;
	}
	
	
	private void executeQueryOverBestQueryResult() throws Exception {

		String querySequence = "";
		String result = "";
		boolean maxFMeasureAchieved = false;
		// Repeats until a pass leaves bestQuery's sequence unchanged, each pass extending the
		// current best by one unused index.
		while(!querySequence.equals(bestQuery.getQuerySequence())){
			
			querySequence = bestQuery.getQuerySequence();
			for (int i = 0; i < keyWords.length; i++) {
				if("," .concat(querySequence).concat(",").contains(",".concat(i+"").concat(",")))
					continue;
				String newQuerySequence = querySequence + "," + i;
				QueryRecord newQRecord = new QueryRecord(newQuerySequence);
					if(results.contains(newQRecord)) //no need to execute it again since it exists
						continue;
				
				String[] queryIndexes = newQuerySequence.split(",");
				// The search starts from the source tree, and each keyword's grep runs only over
				// the files the previous one returned. The sequence is thus applied as successive
				// filters, and an empty list stops the chain with "".
				result = directory;
				String usedQueries = "";
				int position = 0;
				for (String index : queryIndexes) {
					if (position == queryIndexes.length - 1)
						System.err.println("For --" + querySequence + " : " + index);
					position++;
					result = grepEachFile(keyWords[Integer.parseInt(index)], result);
					usedQueries = "".equals(usedQueries) ? keyWords[Integer.parseInt(index)] : usedQueries 
								+ " -> " + keyWords[Integer.parseInt(index)];
				}

				double currentFMeasure = setMetrics(result.split("\n"), usedQueries, newQRecord);
				if(currentFMeasure <=0)
					continue;
				
				// Unlike executeQueryOverQueryResults, this stage raises bestQuery whenever the
				// F-measure improves.
				if(currentFMeasure > bestQuery.getfMeasure()){
					bestQuery.setFMeasure(currentFMeasure);
					bestQuery.setPrecision(newQRecord.getPrecision());
					bestQuery.setRecall(newQRecord.getRecall());
					bestQuery.setQuerySequence(newQRecord.getQuerySequence());
				}
				
				results.add(results.size(), newQRecord);
				
				if(currentFMeasure == 1){
					maxFMeasureAchieved = true;
					break;
				}
			}
			if(maxFMeasureAchieved)
				break;							
		}	
	}
	
	
	
	/**
	 * The strict "<" keeps the earliest record among equal F values. When results is empty, it
	 * returns null after writing an empty row.
	 */
	public QueryRecord getBestFMeasure(String bugId) {
		QueryRecord best = null;
		if (!results.isEmpty()) {
			best = results.get(0);
			for (int i = 1; i < results.size(); i++) {
				if (best.getfMeasure() < results.get(i).getfMeasure())
					best = results.get(i);
			}
			allResults.append("***" +bugId + "	"
					+ querySequenceValue(best.getQuerySequence()) + "	"
					+ best.getPrecision() + "	" + best.getRecall() + "	"
					+ best.getfMeasure() + "\n");
			return best;
		}
		allResults.append("***" +bugId + "	 	 	" + " 	 " + "\n");
		return best;
	}	
	
	/**
	 * Maps a sequence such as "0,2" to "keyword0 -> keyword2". A non-numeric entry makes parseInt
	 * throw.
	 */
	public String querySequenceValue(String sequence){
		
		String[] indexes = sequence.split(",");
		String queryValues = "";
		for (String index : indexes){
			queryValues = "".equals(queryValues) ? keyWords[Integer.parseInt(index)] : queryValues + " -> " + keyWords[Integer.parseInt(index)] ; 
		}
		return queryValues;	
	}

	public static void main(String[] args) throws Exception {

		boolean validInput = true;
		String bugDataDirectory = "";
		String sourceDirectory = "";
		String directoryContent = "";
		String description = "";
		FileManager fileManager = new FileManager();

		if (args.length != 4)
			validInput = false;
		else {
			bugDataDirectory = args[0];
			sourceDirectory = args[1];
			directoryContent = args[2];
			description = args[3];
			// The run needs two existing directories, "source" or "corpus", and "malt", "minipar"
			// or "baseline".
			if (!fileManager.isDirectory(bugDataDirectory) || !fileManager.isDirectory(sourceDirectory) 
					|| !("source".equals(directoryContent) || "corpus".equals(directoryContent)) 
					|| !("malt".equals(description) || "minipar".equals(description)
							|| "baseline".equals(description)))
				validInput = false;
		}
		if (!validInput) {
			System.err
					.println("Incorrect input\n usage: java -jar FileGreperOnSourceFiles.jar "
							+ "bugDataDirectory sourceDirectory source|corpus malt|minipar|baseline");
			System.exit(-1);
		}

		StringBuffer resultSummary = new StringBuffer("BugId	Query	Precision	Recall	FMeasure\n");
		String[] bugs = fileManager.getSortedFileList(bugDataDirectory);
		// The keyword file prefix comes from the last component of bugDataDirectory, not from the
		// description argument.
		String outPutPrefix = outPutPrefix(bugDataDirectory);
		for (String bug : bugs) {
			if (fileManager.isDirectory(bugDataDirectory + File.separator + bug)) {
				String bugId = bug.contains(File.separator) ? bug.substring(bug
						.lastIndexOf(File.separator) + 1) : bug;
				String keywords = "";
				// Non-baseline runs read "<prefix>ConceptAdded.txt" from each bug directory, and
				// baseline runs read description.txt.
				if(!"baseline".equals(description))
					keywords = bugDataDirectory + File.separator + bug
						+ File.separator + outPutPrefix + "ConceptAdded.txt";
				else
					keywords = bugDataDirectory + File.separator + bug
							+ File.separator + "description.txt";
				String goldFile = bugDataDirectory + File.separator + bug
						+ File.separator + "goldFile.txt";
				if (!fileManager.isFile(keywords))
					System.err.println("&&&& -> File not found :- "
							+ keywords);
				else if (!fileManager.isFile(goldFile))
					System.err.println("&&&& -> File not found :- "
							+ goldFile);
				else {
					NewFileGreperOnSourceFiles_FilterAndPermutation fileGreper = new NewFileGreperOnSourceFiles_FilterAndPermutation(
							bugId, keywords, sourceDirectory, goldFile, directoryContent);
					// executeQuery must run before getBestFMeasure, which reads the records it
					// leaves in results.
					fileGreper.executeQuery();
					QueryRecord best = fileGreper.getBestFMeasure(bugId);
					
					if (best != null) {
						resultSummary.append(bugId
								+ "	"
								+ fileGreper.querySequenceValue(best
										.getQuerySequence()) + "	"
								+ best.getPrecision() + "	" + best.getRecall()
								+ "	" + best.getfMeasure()
								+ "\n");						
						System.out.println("***" +bugId + "	"
								+ fileGreper.querySequenceValue(best.getQuerySequence()) + "	"
								+ best.getPrecision() + "	" + best.getRecall() + "	"
								+ best.getfMeasure() + "\n\n-------------------------------\n");
					} else {
						resultSummary.append(bugId + "\n");
					}
					// Each bug's full query report is written into that bug's own directory, and
					// the summary is written once after the loop.
					fileManager.writeToDisk(fileGreper.allResults.toString(),
							bugDataDirectory + File.separator + bug,
							directoryContent + "_"+ description + "_conceptAdded_result_files.txt");
				}
			}

		}		
		fileManager.writeToDisk(resultSummary.toString(), bugDataDirectory,
				directoryContent + "_"+ description + "_resultSummary.txt");		
	}

	/**
	 * Returns the last path component, ignoring one trailing separator. With "/" as separator,
	 * "/data/malt/" and "/data/malt" both give "malt", "data" gives "data", and a trimmed input of
	 * at most one character gives the default "malt".
	 */
	private static String outPutPrefix(String outPutDir) {
		String outPutPrefix = "malt";
		outPutDir = outPutDir.trim();

		if (outPutDir.length() > 1) {
			if (outPutDir.contains(File.separator)
					&& !outPutDir.endsWith(File.separator))
				outPutPrefix = outPutDir.substring(outPutDir
						.lastIndexOf(File.separator) + 1);
			else if (outPutDir.contains(File.separator)
					&& outPutDir.endsWith(File.separator)) {
				if (outPutDir.substring(0,
						outPutDir.lastIndexOf(File.separator)).contains(
						File.separator))
					outPutPrefix = outPutDir.substring(0,
							outPutDir.lastIndexOf(File.separator))
							.substring(
									outPutDir.substring(0, outPutDir.lastIndexOf(File.separator))
											.lastIndexOf(File.separator) + 1);
				else
					outPutPrefix = outPutDir.substring(0,
							outPutDir.lastIndexOf(File.separator));
			} else
				outPutPrefix = outPutDir;
		}
		return outPutPrefix;
	}	
}
