/*
 * Reads an XML file of class facts and a newline-separated list of class names, then prints a
 * tab-separated table. Each row covers one matching class element and gives its attribute count,
 * method count, their sum plus one, and its grandparent's name attribute. main calls countMember
 * twice per match.
 */
package eu.lanvolia.se.utilities;

import nu.xom.Element;
import nu.xom.Node;
import nu.xom.Nodes;

/**
 * The Class MembersCounter.
 */
public class MembersCounter {

	/**
	 * The main method.
	 *
	 * @param args
	 *            the arguments
	 */
	public static void main(String[] args) {
		SrcMLRoot srcMLRoot;
		FileManager fileManager;
		// Exits before args is indexed unless exactly two arguments are given.
		if (args.length != 2) {
			System.err.println("Usage: MembersCounter.jar IdentifiersInClass.xml classList.txt");
			System.exit(-1);
		}

		srcMLRoot = new SrcMLRoot();
		fileManager = new FileManager();
		Element identifiersFact = srcMLRoot.getXmlFileRootElt(args[0], true);

		String listOfClasses[] = fileManager.readFileContent(args[1]).split("\\n");
		String outPut = "ClassName\tAttributeCount\tMethodCount\tTotal(+className)\tFileName\n";
		for (String aClassName : listOfClasses) {
			// A name matching several class elements yields several rows; a name matching none
			// yields no row.
			Nodes classes = identifiersFact.query("descendant::class[@originalName=\"" + aClassName + "\"]");
			if (classes != null) {
				for (int j = 0; j < classes.size(); j++) {
					int attributeCount = countMember("attributes/attribute", classes.get(j));
					int methodCount = countMember("methods/method", classes.get(j));
					// The added one counts the class itself, so 3 attributes and 4 methods give 8.
					int total = 1 + attributeCount + methodCount;
					String fileName = ((Element) classes.get(j).getParent().getParent()).getAttributeValue("name");
					outPut += aClassName + "\t" + attributeCount + "\t" + methodCount + "\t" + total + "\t" + fileName + "\n";
				}
			}
		}
		System.out.println(outPut);
	}

	/**
	 * Count member.
	 *
	 * @param xPath
	 *            the x path
	 * @param aClass
	 *            the a class
	 * @return the int
	 */
	public static int countMember(String xPath, Node aClass) {
		int count = 0;

		// A null node counts as zero members.
		if (aClass != null) {
			Nodes members = aClass.query(xPath);
			if (members != null) {
				count = members.size();
			}
		}
		return count;
	}

}
