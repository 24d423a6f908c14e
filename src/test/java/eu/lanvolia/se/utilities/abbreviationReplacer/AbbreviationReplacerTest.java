/*
 * Runs the abbreviation replacer over a tree of bug directories and checks that it rewrites
 * maltConceptAdded.txt in place while leaving description.txt unchanged.
 */
package eu.lanvolia.se.utilities.abbreviationReplacer;

import static eu.lanvolia.se.utilities.TestSupport.read;
import static eu.lanvolia.se.utilities.TestSupport.write;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AbbreviationReplacerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void eachLineIsFollowedByItsOwnAbbreviatedVariant() throws Exception {
		write(folder.getRoot(), "malt/bug1/maltConceptAdded.txt", "open.*message\nnumber.*file\nclose.*window\n");
		write(folder.getRoot(), "malt/bug1/description.txt", "open message\n");
		String known = getClass().getResource("/knownAbbreviations.xml").getPath();
		AbbreviationReplacer.main(new String[] { known, folder.getRoot() + "/malt" });
		// Each line is expected to be followed by a copy with one word abbreviated, message to msg
		// or number to num. The line "close.*window" is expected to get no copy.
		assertEquals("open.*message\nopen.*msg\nnumber.*file\nnum.*file\nclose.*window\n",
				read(folder.getRoot(), "malt/bug1/maltConceptAdded.txt"));
		assertEquals("open message\n", read(folder.getRoot(), "malt/bug1/description.txt"));
	}
}
