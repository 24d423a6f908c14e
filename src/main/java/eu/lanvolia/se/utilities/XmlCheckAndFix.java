package eu.lanvolia.se.utilities;

import nu.xom.Element;
import nu.xom.Nodes;
import nu.xom.XPathContext;

/**
 * This class prepares a parsed srcML unit for term extraction.
 */
public class XmlCheckAndFix {

	private XPathContext context = new XPathContext("src", "http://www.sdml.info/srcML/src");

	/**
	 * Removes the srcML comment elements, so that declaration text holds code only: a declaration
	 * with a block comment between its name and the semicolon then ends in its name.
	 *
	 * @param unit the root element of a srcML unit
	 * @param javaFile true for a Java unit, false for C/C++; comments are removed in both
	 * @return the unit to extract terms from
	 */
	public Element checkAndFix(Element unit, boolean javaFile) {
		Nodes comments = unit.query("descendant::src:comment", context);
		for (int i = 0; i < comments.size(); i++) {
			comments.get(i).detach();
		}
		return unit;
	}
}
