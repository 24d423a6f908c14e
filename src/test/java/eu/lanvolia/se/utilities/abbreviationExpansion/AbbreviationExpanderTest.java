/*
 * Runs the abbreviation expander on single terms against the knownAbbreviations.xml test resource
 * and checks the exact lines it prints.
 */
package eu.lanvolia.se.utilities.abbreviationExpansion;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import eu.lanvolia.se.utilities.TestSupport;

public class AbbreviationExpanderTest {

	private String expand(String term) throws Exception {
		String known = getClass().getResource("/knownAbbreviations.xml").getPath();
		return TestSupport.stdout(() -> AbbreviationExpander.main(new String[] { term, known }));
	}

	@Test
	public void knownExpansionComesFromAFileLaidOutOneElementALine() throws Exception {
		assertEquals("The expansion suggested for - cfg -- is -- configuration\nDone for - cfg\n", expand("cfg"));
	}

	@Test
	public void unknownAbbreviationIsExpandedFromTheWordList() throws Exception {
		// "usr" is expected to be expanded from the word list, not from the known abbreviations
		// file.
		assertEquals("The expansion suggested for - usr -- is -- user\nDone for - usr\n", expand("usr"));
	}

	@Test
	public void wordOfTheListIsNoAbbreviation() throws Exception {
		// A term that is itself a listed word is expected to print only the closing line, with no
		// suggestion.
		assertEquals("Done for - book\n", expand("book"));
	}
}
