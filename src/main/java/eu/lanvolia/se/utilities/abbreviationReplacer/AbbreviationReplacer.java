/*
 * Rewrites every file whose name ends in added.txt under a directory tree so that each line, whose
 * words are joined by ".*", is followed by a copy with known expansions replaced by their
 * abbreviations. A mapping from lowercased expansion to abbreviation is built once from an XML
 * element of term and expansion pairs. addAbbreviatedForms walks the directory, reads each
 * matching file, passes its text through addAbbreviations and writes the result back to the same
 * path. Expansions are matched in both their stemmed and plain forms.
 */
package eu.lanvolia.se.utilities.abbreviationReplacer;

import eu.lanvolia.se.utilities.FileManager;
import eu.lanvolia.se.utilities.ReadFile;
import eu.lanvolia.se.utilities.SrcMLRoot;
import eu.lanvolia.se.utilities.porterStemmer.Stemmer;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import nu.xom.Element;
import nu.xom.Elements;

public class AbbreviationReplacer {
	private HashMap<String, String> abbreviationMapping;

	public AbbreviationReplacer(Element abbreviations) {
		this.abbreviationMapping = new HashMap<String, String>();
		this.populateMapping(abbreviations);
	}

	/**
	 * Each child needs term and expansion children; a later child with the same expansion
	 * overwrites the earlier abbreviation.
	 */
	private void populateMapping(Element abbreviations) {
		if (abbreviations != null) {
			Elements abbreviationList = abbreviations.getChildElements();

			for (int i = 0; i < abbreviationList.size(); i++) {
				String abbreviation = abbreviationList.get(i)
						.getFirstChildElement("term").getValue();

				String expansion = abbreviationList.get(i)
						.getFirstChildElement("expansion").getValue();

				// Double spaces are collapsed so the key matches the single-spaced lines built in
				// addAbbreviations.
				expansion = expansion.replaceAll("  ", " ");

				this.abbreviationMapping.put(expansion.toLowerCase().trim(),
						abbreviation.trim());
			}
		}
	}

	private String getStemmedPhrase(String phrase) {
		String[] wordsInPhrase = phrase.split(" ");
		String stemmedPhrase = "";

		for (int i = 0; i < wordsInPhrase.length; i++) {
			// The result is restarted while it is still blank, so blank leading stems add no
			// leading spaces.
			stemmedPhrase = ("".equals(stemmedPhrase.trim())) ? this
					.getStem(wordsInPhrase[i]) : stemmedPhrase + " "
					+ this.getStem(wordsInPhrase[i]);
		}

		return stemmedPhrase;
	}

	private String getStem(String term) {
		String stem = "";
		Stemmer stemmer = new Stemmer();
		// Only lowercase characters reach the stemmer.
		for (int i = 0; i < term.length(); i++) {
			stemmer.add(Character.toLowerCase(term.charAt(i)));
		}

		stemmer.stem();
		stem = stemmer.toString();
		return stem;
	}

	public void addAbbreviatedForms(String fileDir) {
		FileManager fileFinder = new FileManager();

		String[] filesList = fileFinder.getSortedFileList(fileDir);
		for (int i = 0; i < filesList.length; i++) {
			String filePath = fileDir + File.separatorChar + filesList[i];

			// Subdirectories are processed recursively as they are met, in sorted-name order,
			// before the remaining entries of this directory.
			if (fileFinder.isDirectory(filePath)) {
				this.addAbbreviatedForms(filePath);

			}
			// if the full path is a file ending in added.txt, add the abbreviated forms to it
			else if (fileFinder.isFile(filePath)
					&& filesList[i].toLowerCase().endsWith("added.txt")) {

				String content = this.readContent(filePath);
				content = this.addAbbreviations(content);
				fileFinder.writeToDisk(content, filePath);
			}
		}
	}

	public String addAbbreviations(String content) {
		// Turns the ".*" separators back into spaces so each line can be handled as words; they
		// are restored at the end.
		content = content.replaceAll("\\.\\*", " ");
		String phraseWithAbbreviation;
		String[] phrases = content.split("\n");
		String newContent = "";

		Set<String> expansions = this.abbreviationMapping.keySet();
		String stemmedExpansion, phrase;
		// loop through each line
		for (String line : phrases) {

			phrase = line.trim().replaceAll("  ", " ");
			phraseWithAbbreviation = phrase;
			// loop through each known expansion
			for (String expansion : expansions) {

				stemmedExpansion = this.getStemmedPhrase(expansion);
				// Padding both sides with spaces lets only whole-word runs match, so "file" does
				// not match inside "profile". The stemmed test is skipped when the stemmed form is
				// itself a known expansion, and the plain test below is used instead.
				if (((" " + phrase.toLowerCase() + " ").contains(" "
						+ stemmedExpansion.toLowerCase() + " "))
						&& !expansions.contains(stemmedExpansion)) {

					stemmedExpansion = " " + stemmedExpansion + " ";
					String abbreviation = this.abbreviationMapping
							.get(expansion);

					// The abbreviated variant gets the stemmed words replaced by the abbreviation,
					// while the original line gets them replaced by the full expansion; both
					// outputs are lowercased once a stemmed match occurs.
					phraseWithAbbreviation = (" " + phraseWithAbbreviation
							.toLowerCase() + " ").replace(
							stemmedExpansion.toLowerCase(),
							" " + abbreviation.toLowerCase() + " ").trim();

					phrase = (" " + phrase.toLowerCase() + " ").replace(
							stemmedExpansion.toLowerCase(),
							" " + expansion.toLowerCase() + " ").trim();

				} else {
					// On a plain match only the abbreviated variant changes; the original line is
					// left as it is.
					if ((" " + phrase.toLowerCase() + " ")
							.contains(" " + expansion.toLowerCase() + " ")) {
						expansion = " " + expansion + " ";
						String abbreviation = this.abbreviationMapping
								.get(expansion.trim());
						phraseWithAbbreviation = (" "
								+ phraseWithAbbreviation.toLowerCase() + " ")
								.replace(expansion.toLowerCase(),
										" " + abbreviation.toLowerCase() + " ")
								.trim();
					}
				}
			}
			// Every input line is kept, and the abbreviated variant follows it only when it
			// differs.
			newContent += phrase + "\n";

			if (!phrase.equals(phraseWithAbbreviation)) {
				newContent += phraseWithAbbreviation + "\n";
			}
		}

		// Spaces become ".*" again, so "get max value" is written as "get.*max.*value"; afterwards
		// an "i" directly before ".*" or before a newline is dropped, so "fooi.*bar" becomes
		// "foo.*bar".
		newContent = newContent.replaceAll(" ", ".*");
		if (newContent.contains("i.*")) {
			newContent = newContent.replaceAll("i\\.\\*", ".*");
		}

		if (newContent.contains("i\n")) {
			newContent = newContent.replaceAll("i\\n", "\n");
		}
		return newContent;
	}

	/**
	 * Each line gets a trailing newline, and the split in addAbbreviations drops the empty string
	 * after the last one.
	 */
	private String readContent(String file) {
		ReadFile readFile = new ReadFile(file);
		String lineOfText = "";
		String content = "";

		while ((lineOfText = readFile.readNextLine()) != null) {
			content += lineOfText + "\n";
		}
		return content;
	}

	public static void main(String[] args) {

		FileManager fileManager = new FileManager();
		boolean validInput = true;
		// Exactly two arguments are required, an existing XML file of known abbreviations and an
		// existing directory; otherwise usage is printed and the process exits with status -1.
		if (args.length != 2) {
			validInput = false;
		}
		if (validInput) {
			if (!fileManager.isFile(args[0]) || !fileManager.isDirectory(args[1])){
				validInput = false;
			}
		}
		
		if (!validInput){
			System.err
					.println("java -jar AbbreviationReplacer.jar knownAbbreviation.xml directory");
			System.exit(-1);
		}

		String abbrevationFile = args[0];
		String directory = args[1];

		SrcMLRoot xmlRoot = new SrcMLRoot();
		Element abbreviations = xmlRoot.getXmlFileRootElt(abbrevationFile, true);
		AbbreviationReplacer abbreviationReplacer = new AbbreviationReplacer(
				abbreviations);
		abbreviationReplacer.addAbbreviatedForms(directory);
	}

}
