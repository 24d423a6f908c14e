package eu.lanvolia.se.utilities;

import java.io.File;
import java.io.IOException;

import nu.xom.Builder;
import nu.xom.Element;
import nu.xom.ParsingException;

/**
 * This class parses an XML file, such as a srcML unit, and returns its root element.
 */
public class SrcMLRoot {

	/**
	 * Parses the file and returns its root element. Whitespace text is kept.
	 *
	 * @param fileName the XML file to parse
	 * @param exitOnError true to end the program with -1 when the file cannot be parsed
	 * @return the root element, or null on error when exitOnError is false
	 */
	public Element getXmlFileRootElt(String fileName, boolean exitOnError) {
		try {
			return new Builder().build(new File(fileName)).getRootElement();
		} catch (ParsingException ex) {
			System.err.println("Error: File:- " + fileName + " is not well formed: " + ex.getMessage());
		} catch (IOException ex) {
			System.err.println("Error while reading file: " + fileName);
		}
		if (exitOnError) {
			System.exit(-1);
		}
		return null;
	}
}
