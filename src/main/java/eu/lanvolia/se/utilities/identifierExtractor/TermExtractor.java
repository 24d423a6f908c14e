package eu.lanvolia.se.utilities.identifierExtractor;

import eu.lanvolia.se.utilities.FileManager;

import java.io.File;

/**
 * This class is used to extract identifiers from source code.
 * It uses the ExtractTerm class to retrieve identifiers.
 * It is executable and takes in two parameters ( -java|-cpp xml_Directory).
 * The parameter -java indicates that Java XML files are supplied by xmlDirectory.  The parameter -cpp generates
 * a file containing terms for C++ source files.  Additionally a selectedClass file can be given using
 * -c that indicates which classes to use and another file (stopWordList) can be given using -s that contains a list of stopWords.
 * This program looks for all XML files in the given directory and generates an xml file and a plain text file
 * containing the identifiers that are extracted. The name of the output file depends on what parameters are used:
 * - termsWithOutStopWordsInSelectedClasses.xml <- the selected classes file AND the stopwords file are used
 * - termsWithStopWordsInSelectedClasses.xml    <- only the selected classes file is used
 * - termsWithOutStopWordsInAllClasses.xml      <- only the stopwords file is used
 * - termsWithStopWordsInAllClasses.xml         <- no selected classes file or stopwords file is used
 * It is expected to receive at least valid input directory for the code to parse and to specify if the code
 * is written in C++ or Java.
 *
 * @see ExtractTerm
 */

public class TermExtractor {

    /**
     * Set only by checkAndSetFileDirs, to an existing directory with one trailing separator
     * removed.
     */
    private String inputDir = "";
    /**
     * Null means the -c option was not given; executeExtractTerm picks the output file name from
     * which of the two files are null.
     */
    private String selectedClassesFile = null;
    private String stopWordListFile = null;
    private boolean javaFile;

    /**
     * The main method needs at least two arguments from the command line to execute properly
     * @param args  specifies the file type of the source code and the absolute path to the source code
     */
     public static void main (String[] args) {
        TermExtractor termExtractor = new TermExtractor();

        // On a failed check the usage text goes to standard error and the process ends with a
        // non-zero status, so extraction never runs on unchecked fields.
        if (!termExtractor.checkAndSetFileDirs(args)){
            System.err.println("\nUsage: java -jar TermExtractor.jar " +
            		"-java|-cpp xml_Directory [-c selectedClasses.txt | -s stopWordList.txt]\n");
            System.exit(-1);
        }

        termExtractor.executeExtractTerm();

    }//end main


    /**
     * This method calls the necessary methods to extract identifiers.
     * It reads the inputDir, selectedClassesFile and stopWordListFile.
     * The method has side effects because the outPutFileName depends on the
     * existence of the selectedClassesFile and stopWordListFile.
     */
    private void executeExtractTerm(){

    	FileManager fileManager = new FileManager();
    	String outPutFileName = "";

    	// Each of the four combinations of optional files gets its own output name; "WithOut"
    	// marks that a stop word list was given and "InSelectedClasses" marks that a class list
    	// was given.
    	if ( selectedClassesFile != null && stopWordListFile != null){
    		outPutFileName = "termsWithOutStopWordsInSelectedClasses.xml";
    	}else if ( selectedClassesFile != null && stopWordListFile == null){
    		outPutFileName = "termsWithStopWordsInSelectedClasses.xml";
    	}else if ( selectedClassesFile == null && stopWordListFile != null){
    		outPutFileName = "termsWithOutStopWordsInAllClasses.xml";
    	}else{
    		outPutFileName = "termsWithStopWordsInAllClasses.xml";
    	}
    	
        ExtractTerm extractedTerms =new ExtractTerm(selectedClassesFile,stopWordListFile,javaFile,"",null);
        extractedTerms.selectFilesAndExtract(inputDir,javaFile);
        // The output file is written into the input directory itself.
        fileManager.writeToDisk(extractedTerms.getFiles(), inputDir, outPutFileName);
    }


    /**
     * This method checks and sets the appropriate fields of the given parameters
     * @param args  the command line parameters
     * @return a boolean value that indicates whether the parameters have the correct format
     */
	 private boolean checkAndSetFileDirs(String[] args){
         boolean correctSequence = true;

         FileManager checkPath=new FileManager();
         // A lone "-version" prints the version and ends the process with status 0; any other
         // single argument is rejected.
         if(args.length==1){
             if("-version".equals(args[0])){
            	 System.out.println("\nTerm Extractor V0.5\n  March 31, 2009\n");
                 System.exit(0);
             }else{
                 correctSequence = false;
             }
         }else if(args.length == 2 || args.length == 4 || args.length == 6){   //either 2 args OR two args and two args from either c or s option OR 2 args and the two args from c and two args from s

            // A failed check only clears correctSequence, so the remaining checks still run and
            // may still set fields.
            if(checkPath.isDirectory(args[1])){

                // Drops one trailing separator, e.g. "/data/xml/" becomes "/data/xml".
                if (args[1].lastIndexOf(File.separator)==args[1].length()-1){
                    inputDir=args[1].substring(0,args[1].lastIndexOf(File.separator));
                }
                else{
                    inputDir=args[1];
                }

            }//close if
           else{
                correctSequence = false;
            }//close else

             // The flag is matched ignoring case, so "-JAVA" and "-Cpp" are accepted.
             if(args[0].equalsIgnoreCase("-java")){

                 javaFile=true;

             }else if(args[0].equalsIgnoreCase("-cpp")){

                 javaFile=false;

             }else{
                 correctSequence = false;
             }

             if (args.length == 4){  //if there is an additional two arguments

                 // The option letter ignores case, and the following path must name an existing
                 // file.
                 if ("-c".equalsIgnoreCase(args[2]) && checkPath.isFile(args[3])) {  //case where selectedClasses is used

                	 selectedClassesFile = args[3];
                 } else if ("-s".equalsIgnoreCase(args[2]) && checkPath.isFile(args[3])){ //case where stopWordList is used

                	 stopWordListFile = args[3];
                 }else{
                     correctSequence = false;
                 }

             }

             if (args.length == 6){  //if there are two pairs of additional arguments

                 // Both orders of the two options are accepted, each letter in either case and
                 // each path an existing file; giving the same option twice, as in "-c a -c b", is
                 // rejected.
                 if ("-s".equalsIgnoreCase(args[2]) && "-c".equalsIgnoreCase(args[4]) && checkPath.isFile(args[3]) && checkPath.isFile(args[5])) {  //stopWordList selectedClasses correct format OR

                	 stopWordListFile = args[3];
                	 selectedClassesFile = args[5];
                 }else if("-c".equalsIgnoreCase(args[2]) && "-s".equalsIgnoreCase(args[4]) && checkPath.isFile(args[3]) && checkPath.isFile(args[5])){  //selectedClasses stopWordList correct format

                	 selectedClassesFile = args[3];
                	 stopWordListFile = args[5];
                 }else{ // the parameters are incorrect
                     correctSequence = false;
                 }

             }

         }else{
             // Counts of zero, three, five or more than six end here, and the offending arguments
             // are echoed to standard output.
             correctSequence = false;
             // print the arguments that caused the incorrect format
             for (int i = 0; i < args.length; ++i) {
                 System.out.println(args[i]);
             }
         }

         return correctSequence;
     }
}
