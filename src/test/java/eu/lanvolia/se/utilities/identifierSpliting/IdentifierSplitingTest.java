/*
 * Checks three identifier splitters: camel case parsing one term at a time, dictionary splits of
 * an all lower-case run, and the full splitter that combines them.
 */
package eu.lanvolia.se.utilities.identifierSpliting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IdentifierSplitingTest {

	@Test
	public void camelCaseTermsComeOneAtATime() {
		// In "HTMLParser" the capitals HTMLP are followed by a lower-case letter, so P starts the
		// next term. "_" is a term of its own, and "v" ends at the digit 2.
		CamelCaseParsing parsing = new CamelCaseParsing("getHTMLParser_v2Count");
		for (String term : new String[] { "get", "HTML", "Parser", "_", "v", "2", "Count" }) {
			assertEquals(term, parsing.getNextTerm());
		}
		assertNull(parsing.getNextTerm());
	}

	@Test
	public void shortestAndLongestSplitsKeepEveryWord() {
		WordsInName wordsInName = new WordsInName();
		assertEquals("my book case", wordsInName.splitShortest("mybookcase"));
		assertEquals("my book case", wordsInName.splitLongest("mybookcase"));
		assertEquals("get us ername", wordsInName.splitShortest("getusername"));
		// The two splits agree on "mybookcase" but differ on "getusername", where only the longest
		// split gives "user name".
		assertEquals("get user name", wordsInName.splitLongest("getusername"));
	}

	@Test
	public void identifierIsSplitIntoWords() {
		IdentifierSplitter splitter = new IdentifierSplitter();
		splitter.split("getUsername_count");
		// "Username" is expected to be split further into "User name", and the "_" is expected to
		// be dropped from the result.
		assertEquals("get User name count", splitter.getSplittedName());
	}
}
