/*
 * Feeds srcML units of Java files to the term extractor and checks the terms XML it writes into
 * the input directory. That XML holds one file element per unit with its classes, attributes and
 * methods, optionally narrowed to listed classes or filtered by stop words. One test also counts
 * the extracted members with MembersCounter. The setup writes a second, malformed unit, which the
 * extractor is expected to leave out.
 */
package eu.lanvolia.se.utilities.identifierExtractor;

import static eu.lanvolia.se.utilities.TestSupport.read;
import static eu.lanvolia.se.utilities.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eu.lanvolia.se.utilities.TestSupport;
import eu.lanvolia.se.utilities.MembersCounter;

public class TermExtractorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String xml;



	/** Two classes as srcML writes them; a comment stands between a name and its semicolon. */
	@Before
	public void srcML() throws Exception {
		// The unit's dir and filename attributes together give the file name src/bank/Account.java
		// expected in the output. The attribute count is expected to come out plain, despite the
		// block comment before its semicolon.
		write(folder.getRoot(), "xml/Account.java.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
				+ "<unit xmlns=\"http://www.sdml.info/srcML/src\" language=\"Java\" dir=\"src/bank\" filename=\"Account.java\">\n"
				+ "<class>class <name>Account</name> <block>{\n"
				+ "  <decl_stmt><decl><type><name>int</name></type> <name>count</name> <comment type=\"block\">/* items */</comment></decl>;</decl_stmt>\n"
				+ "  <decl_stmt><decl><type><name>String</name></type> <name>owner</name></decl>;</decl_stmt>\n"
				+ "  <function><type><name>void</name></type> <name>deposit</name><parameter_list>(<param><decl><type><name>int</name></type> <name>amount</name></decl></param>)</parameter_list> <block>{ }</block></function>\n"
				+ "  <function><type><name>int</name></type> <name>counts</name><parameter_list>()</parameter_list> <block>{ }</block></function>\n"
				+ "}</block></class>\n"
				+ "<class>class <name>Helper</name> <block>{\n"
				+ "  <decl_stmt><decl><type><name>int</name></type> <name>size</name></decl>;</decl_stmt>\n"
				+ "}</block></class>\n"
				+ "</unit>\n");
		// An unclosed root element is not well-formed XML, so this unit cannot be parsed, and no
		// trace of it may reach the output.
		write(folder.getRoot(), "xml/Broken.java.xml", "<unit>");
		xml = folder.getRoot().getPath() + File.separator + "xml";
	}

	@Test
	public void extractsClassesAttributesAndMethods() throws Exception {
		// The directory is given with a trailing separator here and without one in the other
		// tests; both forms are expected to work.
		TermExtractor.main(new String[] { "-java", xml + File.separator });
		String terms = read(folder.getRoot(), "xml/termsWithStopWordsInAllClasses.xml");
		assertTrue(terms, terms.contains("<file name=\"src/bank/Account.java\">"));
		assertTrue(terms, terms.contains("<class originalName=\"Account\" name=\"Account\">\n<attributes>\n"
				+ "<attribute originalName=\"count\" name=\"count\"/>\n<attribute originalName=\"owner\" name=\"owner\"/>"));
		assertTrue(terms, terms.contains("<method originalName=\"deposit\" name=\"deposit\"><parameter_list>(<param>"));
		assertTrue(terms, terms.contains("<class originalName=\"Helper\" name=\"Helper\">"));
		assertFalse(terms, terms.contains("Broken"));
	}

	@Test
	public void membersCounterCountsTheExtractedMembers() throws Exception {
		TermExtractor.main(new String[] { "-java", xml });
		String classes = write(folder.getRoot(), "classes.txt", "Account\nHelper\n");
		String out = TestSupport.stdout(() -> MembersCounter.main(
				new String[] { xml + File.separator + "termsWithStopWordsInAllClasses.xml", classes }));
		// Totals count the class itself: Account has 2 + 2 + 1 = 5, and Helper has 1 + 0 + 1 = 2.
		// Helper is reported with Account's file because both classes sit in one unit, and the
		// parameter amount is not counted as an attribute.
		assertEquals("ClassName\tAttributeCount\tMethodCount\tTotal(+className)\tFileName\n"
				+ "Account\t2\t2\t5\tsrc/bank/Account.java\n"
				+ "Helper\t1\t0\t2\tsrc/bank/Account.java\n\n", out);
	}

	@Test
	public void selectedClassesLeaveTheOthersOut() throws Exception {
		String classes = write(folder.getRoot(), "classes.txt", "Helper\n");
		// With -c only the listed classes are kept, and the output goes to the SelectedClasses
		// file instead of AllClasses.
		TermExtractor.main(new String[] { "-java", xml, "-c", classes });
		String terms = read(folder.getRoot(), "xml/termsWithStopWordsInSelectedClasses.xml");
		assertTrue(terms, terms.contains("originalName=\"Helper\""));
		assertFalse(terms, terms.contains("Account\""));
	}

	@Test
	public void stopWordsLeaveTheirAttributesAndMethodsOut() throws Exception {
		String stopWords = write(folder.getRoot(), "stop.txt", "count\ndeposits\n");
		TermExtractor.main(new String[] { "-java", xml, "-s", stopWords });
		String terms = read(folder.getRoot(), "xml/termsWithOutStopWordsInAllClasses.xml");
		assertTrue(terms, terms.contains("<attribute originalName=\"owner\" name=\"owner\"/>"));
		assertTrue(terms, terms.contains("<attribute originalName=\"size\" name=\"size\"/>"));
		// Matching is not plain string equality here. "deposits" is expected to remove the method
		// deposit, and "count" to remove both the attribute count and the method counts, since the
		// check on "\"count" covers both originalName values.
		assertFalse(terms, terms.contains("\"count"));
		assertFalse(terms, terms.contains("deposit"));
	}
}
