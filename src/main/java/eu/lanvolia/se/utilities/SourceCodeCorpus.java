package eu.lanvolia.se.utilities;

import java.io.File;

import nu.xom.Element;
import nu.xom.Node;
import nu.xom.Nodes;

/**
 * This Class scans an XML doxel document and for each source file builds a corpus of the content
 * of identifiers
 */
public class SourceCodeCorpus {

	/** The root element. */
	private Element identifiersFact;

	/** The path to the directory were to dump the corpus associated with each file. */
	private String dumpDirectory;

	/**
	 * Instantiates a new identifier corpus per file.
	 *
	 * @param identifiersFact the root of the current XML doxel document file
	 * @param dumpDirectory the directory where to save the corpus
	 */
	public SourceCodeCorpus(Element identifiersFact, String dumpDirectory){
		this.identifiersFact = identifiersFact;
		this.dumpDirectory = dumpDirectory;
	}


	/**
	 * Generate a corpus per each source code file.
	 */
	private void generate(){

		// Collects every file element in the whole document, regardless of depth.
		Nodes files = this.identifiersFact.query("//file");
		if(files != null){
			for(int i = 0 ; i < files.size(); i++){
				// descendant:: also picks up nested classes, and each one produces its own
				// paragraph.
				Nodes classes = files.get(i).query("descendant::class");
				String fileName = ((Element)files.get(i)).getAttributeValue("name");
				String fileCorpus = "";
				String bodyCorpus = "";
				if(classes != null){
					for(int j = 0; j < classes.size(); j++){
						Node aClass = classes.get(j);
						// Assigning rather than appending starts a fresh block for each class.
						// Blocks are joined into fileCorpus below and separated by a blank line.
						bodyCorpus = ((Element)aClass).getAttributeValue("identifierTokens");
						//Added class Methods and attributes to the corpus.
						bodyCorpus += " " + getMemberCorpus(aClass, "attribute");
						bodyCorpus += " " + getMemberCorpus(aClass, "method");
						fileCorpus += " " + bodyCorpus + "\n\n";
					}
				}
				// Files whose corpus is empty or whitespace only produce no output.
				if(!"".equals(fileCorpus.trim())){
					saveCorpus(fileCorpus, fileName);
				}
			}
		}

	}


	/**
	 * Save corpus to a file using the filename for identification. Path separators are replaced with
	 * dots
	 *
	 * @param fileCorpus the file corpus
	 * @param fileName the filename that will associated with the dumped corpus
	 */
	private void saveCorpus(String fileCorpus, String fileName){
		// Strips leading relative segments such as "./" or "../../". For example "./src/a/B.java"
		// becomes "src/a/B.java", then "src.a.B.java" after the next step, and finally "src.a.B".
		fileName = fileName.replaceAll("^\\.*\\" + File.separatorChar +"(\\.*\\" + File.separatorChar +")*","");
		fileName = fileName.replaceAll("\\" + File.separatorChar,".");
		// Drops the extension. The name must contain a dot, because lastIndexOf returns -1
		// otherwise and substring then throws.
		fileName = fileName.substring(0, fileName.lastIndexOf("."));

		FileManager fileManager = new FileManager();
		fileManager.appendToFile(fileCorpus, this.dumpDirectory, fileName);
	}

	/**
	 * Gets the corpus of the members defined by xpath expression in memberType of class aClassded to
	 * aString representing the corpus of the file. Atributes and methods
	 *
	 * @param aClass the a class
	 * @param memberType the member type
	 * @return the member corpus
	 */
	private String getMemberCorpus(Node aClass, String memberType){
		// descendant:: includes members of nested classes, so their tokens also appear under each
		// enclosing class.
		Nodes members = aClass.query("descendant::" + memberType);
		String content = "";
		if(members != null){
			for(int i = 0; i < members.size(); i++){
				// XOM returns null for a missing attribute, and string concatenation then adds the
				// text "null".
				content += " " + ((Element)members.get(i)).getAttributeValue("identifierTokens");
			}
		} else {
			//No members in class
			return content;
		}
		return content;
	}

	/**
	 * The main method.
	 *
	 * @param args the arguments
	 */
	public static void main(String args[]){
		boolean correctInput = true;
		FileManager fileManager = new FileManager();
		if( args.length != 2){
			correctInput = false;
		}
		if(correctInput){
			// Needs an existing input file and an existing destination directory.
			if(fileManager.isFile(args[0]) && fileManager.isDirectory(args[1])){
				correctInput = true;
			} else {
				correctInput = false;
			}
		}
		if(!correctInput){
			System.err.println("Identifier corpus per file:\n usage: "
					+ "java -jar SourceCodeCorpus.jar identifiesInClass.xml corpusDestination");
			System.exit(-1);
		}

		SrcMLRoot srcMLRoot = new SrcMLRoot();
		Element identifiersFact = srcMLRoot.getXmlFileRootElt(args[0], false);

		String corpusDestination = args[1];
		SourceCodeCorpus sourceCodeCorpus;
		sourceCodeCorpus = new SourceCodeCorpus(identifiersFact,
				corpusDestination);
		sourceCodeCorpus.generate();
	}

}
