/*
 * Runs small command-line tools of the utilities package and checks what they print or the files
 * they write. The tools covered are a numbered line printer, a repeating random sequence, a
 * temporary file, and a text corpus built from an identifier XML with one file per source file.
 */
package eu.lanvolia.se.utilities;

import static eu.lanvolia.se.utilities.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilitiesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();


	@Test
	public void readFilePrintsNumberedLines() throws Exception {
		String file = write(folder.getRoot(), "r.txt", "hello\nworld\n");
		String out = TestSupport.stdout(() -> ReadFile.main(new String[] { file }));
		assertEquals("1 - hello\n2 - world\n", out);
	}

	@Test
	public void myRandomRepeatsItsSequenceWithinBounds() throws Exception {
		// Argument 5 is expected to give ten lines whose second five repeat the first five, each
		// value from 0 to 3.
		String[] numbers = TestSupport.stdout(() -> MyRandom.main(new String[] { "5" })).trim().split("\n");
		assertEquals(10, numbers.length);
		for (int i = 0; i < 5; i++) {
			assertEquals(numbers[i], numbers[i + 5]);
			int n = Integer.parseInt(numbers[i]);
			assertTrue(n >= 0 && n < 4);
		}
	}

	@Test
	public void tempFileWritesItsContent() throws Exception {
		String out = TestSupport.stdout(() -> TempFile.main(new String[0]));
		// The path is taken as all that follows the first ":- " in the output, and the file must
		// hold "Temp file " with its trailing space.
		String path = out.substring(out.indexOf(":- ") + 3).trim();
		assertEquals("Temp file ", new String(Files.readAllBytes(new File(path).toPath())));
	}

	@Test
	public void sourceCodeCorpusWritesAFilePerSourceFile() throws Exception {
		String ids = write(folder.getRoot(), "ids.xml", "<files><file name=\"./src/bank/Account.java\"><classes>"
				+ "<class identifierTokens=\"account\"><attributes><attribute identifierTokens=\"owner name\"/>"
				+ "</attributes><methods><method identifierTokens=\"deposit amount\"/></methods></class>"
				+ "</classes></file></files>");
		File corpus = folder.newFolder("corpus");
		// The name ./src/bank/Account.java is expected to become the corpus file src.bank.Account.
		// Whitespace is collapsed before comparing, so only the order of the class, attribute and
		// method tokens is checked.
		SourceCodeCorpus.main(new String[] { ids, corpus.getPath() });
		String content = new String(Files.readAllBytes(new File(corpus, "src.bank.Account").toPath()));
		assertEquals("account owner name deposit amount", content.trim().replaceAll("\\s+", " "));
	}
}
