/*
 * Checks two tools whose text scores come from the server process that is started once for the
 * class. TextMatch prints one score for two strings, and HTMLTagSeqDistance aligns two tag
 * sequences read from files, optionally printing the edit script.
 */
package eu.lanvolia.se.utilities.lcs;

import static eu.lanvolia.se.utilities.TestSupport.write;
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eu.lanvolia.se.utilities.TestSupport;

/**
 * Runs against the scoring server's stand-in, stubs/TextMatchServer.java, started as a child
 * process on port 8887.
 */
public class TextMatchTest {

	private static Process server;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startServer() throws Exception {
		// The server runs on the JDK of the running test through Java's single-file source
		// launcher. The path is relative, so the tests must run from the project root.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/TextMatchServer.java")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// The stand-in prints a line once it listens.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
	}

	@AfterClass
	public static void stopServer() {
		// Ends the child process so that it does not outlive the test run.
		server.destroy();
	}

	@Test
	public void textMatchPrintsTheServersScore() throws Exception {
		// The printed value is the server's answer for the two strings, expected to be 0.5.
		assertEquals("0.5\n", TestSupport.stdout(() -> TextMatch.main(new String[] { "il menu", "the menu" })));
	}

	@Test
	public void htmlTagSeqDistanceKeepsTagsWhoseTextsMatch() throws Exception {
		String it = write(folder.getRoot(), "it.cfg", "#new-node #tag html\n#end-node\n"
				+ "#new-node #tag td #text Il menu principale\n#end-node\n#new-node #tag td #text Contatti\n#end-node\n");
		String en = write(folder.getRoot(), "en.cfg", "#new-node #tag html\n#end-node\n"
				+ "#new-node #tag td #text The main menu\n#end-node\n#new-node #tag td #text Contact us\n#end-node\n");
		// Each file holds three tags. The html tags pair up, and the first td pair is kept because
		// its texts match. "Contatti" and "Contact us" are not paired, which costs one INSERT and
		// one DELETE, a distance of 2.
		assertEquals("Distance: 2\n", TestSupport.stdout(() -> HTMLTagSeqDistance.main(new String[] { it, en })));
		// With "-script" the edit script follows the distance line, each entry showing the label,
		// value and image of a tag.
		assertEquals("Distance: 2\nEdit script:\n"
				+ "KEEP\t(label: html value:  image: )\n"
				+ "KEEP\t(label: td value: Il menu principale image: )\n"
				+ "INSERT\t(label: td value: Contact us image: )\n"
				+ "DELETE\t(label: td value: Contatti image: )\n",
				TestSupport.stdout(() -> HTMLTagSeqDistance.main(new String[] { it, en, "-script" })));
	}
}
