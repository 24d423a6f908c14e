/*
 * Runs the command-line tools of this package against small Java sources written into a temporary
 * folder, then checks what they print and the result files they write. The tools covered are
 * query-term collection, three searches that score keyword queries against a gold list of files by
 * precision, recall and F-measure, and the permutation generator. Each test writes its own inputs
 * under the folder. The setup switches the default locale for every test, and restoreLocale puts
 * it back afterwards.
 */
package eu.lanvolia.se.utilities.Executer;

import static org.junit.Assert.assertArrayEquals;
import static eu.lanvolia.se.utilities.TestSupport.read;
import static eu.lanvolia.se.utilities.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eu.lanvolia.se.utilities.TestSupport;

public class ExecuterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String root;
	private String source;
	/**
	 * Captured when the instance is made, before sources() changes the default, so restoreLocale
	 * can put the old locale back; JUnit makes a new instance for each test.
	 */
	private final Locale locale = Locale.getDefault();


	@Before
	public void sources() throws Exception {
		root = folder.getRoot().getPath();
		// Open.java holds both "openFile" and "message", Msg.java only "message", and Close.java
		// neither; the search tests score their queries on this split.
		write(folder.getRoot(), "src/a/Open.java", "class Open {\n void openFile() {}\n String message;\n}\n");
		write(folder.getRoot(), "src/a/Close.java", "class Close { void closeFile() {} }\n");
		write(folder.getRoot(), "src/Msg.java", "class Msg {\n String message;\n}\n");
		source = root + File.separator + "src";
		// A comma as decimal separator, which the scores must not depend on.
		Locale.setDefault(Locale.GERMANY);
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void collectQueryTermsKeepsTermsOutsideTheDescription() throws Exception {
		write(folder.getRoot(), "base/bug1/description.txt", "open file\nclose\n");
		write(folder.getRoot(), "malt/bug1/maltConceptAdded.txt", "open.*file\nsend.*message\nclose\n");
		write(folder.getRoot(), "malt/bug2/maltConceptAdded.txt", "close\n");
		write(folder.getRoot(), "base/bug2/description.txt", "close\n");
		// The second path ends in a slash and the first does not, so both forms are expected to
		// work. The description of bug1 already covers the open/file and close lines, so only
		// "send.*message" is expected to remain, with ".*" written as a space. Bug2 is expected to
		// get an empty term list.
		CollectQueryTerms.main(new String[] { root + "/base", root + "/malt/" });
		assertEquals("bug1\tsend message\nbug2\t\n", read(folder.getRoot(), "malt/allQueryTerms.txt"));
	}

	@Test
	public void fileGreperOnSourceFilesFindsTheBestQuery() throws Exception {
		String keywords = write(folder.getRoot(), "kw.txt", "open\nfile\nmessage\nvoid openFile\n");
		String gold = write(folder.getRoot(), "gold.txt", "Open.java\nMsg.java\n");
		String out = TestSupport.stdout(() -> FileGreperOnSourceFiles.main(new String[] { "b1", keywords, source, gold }));
		assertTrue(out, out.endsWith("b1 message 1.0 1.0 1.0\n"));
		String result = read(folder.getRoot(), "kw_result_files_0.txt");
		// "file" is expected to retrieve two files, one of them gold, while gold has two files:
		// precision 1/2, recall 1/2, F 0.5.
		assertTrue(result, result.contains("file\t(1/2) 0.5\t(1/2) 0.5\t0.5\n"));
		// "void openFile" retrieves only Open.java: precision 1/1 and recall 1/2, so F =
		// 2·1·0.5/1.5 ≈ 0.667.
		assertTrue(result, result.contains("void openFile\t(1/1) 1.0\t(1/2) 0.5\t0.6666666666666666\n"));
		// "message" retrieves exactly the two gold files, so it scores 1.0 on all three measures,
		// is reported as the best query on stdout, and ends the result file marked with "##-".
		assertTrue(result, result.endsWith("##-message\t1.0\t1.0\t1.0\n"));
	}

	@Test
	public void fileGreperOnCorpusComparesNamesWithoutExtension() throws Exception {
		write(folder.getRoot(), "corpus/a.Open.txt", "open the file\n");
		write(folder.getRoot(), "corpus/a.Close.txt", "close the file\n");
		String keywords = write(folder.getRoot(), "kw.txt", "file\nclose\nclose file\n");
		// The gold entry a.Close.java is expected to match the corpus file a.Close.txt, so names
		// are compared without their extension.
		String gold = write(folder.getRoot(), "gold.txt", "a.Close.java\n");
		String out = TestSupport.stdout(() -> FileGreperOnCorpus.main(new String[] { "b2", keywords, root + "/corpus", gold }));
		assertTrue(out, out.endsWith("b2 close 1.0 1.0 1.0\n"));
		String result = read(folder.getRoot(), "kw_result_corpus_0.txt");
		// "file" is in both corpus files, one of them gold, with one gold file: precision 1/2,
		// recall 1/1, F = 2·0.5·1/1.5 ≈ 0.667.
		assertTrue(result, result.contains("file\t(1/2) 0.5\t(1/1) 1.0\t0.6666666666666666\n"));
		assertTrue(result, result.contains("close file\t(0/1) 0.0\t(0/1) 0.0\t0.0\n"));
	}

	@Test
	public void fileGreperOnCorpusKeepsTheFirstQueryWhenNothingScores() throws Exception {
		String keywords = write(folder.getRoot(), "kw.txt", "nothing\nfile\n");
		String gold = write(folder.getRoot(), "gold.txt", "Gone.java\n");
		String out = TestSupport.stdout(() -> FileGreperOnCorpus.main(new String[] { "b3", keywords, source, gold }));
		// Gone.java is not among the sources, so every query scores 0, and the first query,
		// "nothing", is expected to be reported.
		assertTrue(out, out.endsWith("b3 nothing 0.0 0.0 0.0\n"));
	}

	@Test
	public void newFileGreperCombinesKeywordsUntilAPerfectScore() throws Exception {
		write(folder.getRoot(), "malt/bug1/maltConceptAdded.txt", "file\nmessage\nnowhere\n");
		write(folder.getRoot(), "malt/bug1/goldFile.txt", "Open.java\n");
		write(folder.getRoot(), "malt/bug2/goldFile.txt", "Open.java\n");
		// Bug2 has a gold file but no maltConceptAdded.txt and is expected to be left out of the
		// summary. For bug1, "file" alone also retrieves Close.java, while adding "message"
		// narrows the result to Open.java for a perfect score.
		NewFileGreperOnSourceFiles.main(new String[] { root + "/malt", source, "source", "malt" });
		assertEquals("BugId\tQuery\tPrecision\tRecall\tFMeasure\n"
				+ "bug1\tfile -> message\t(1/1) 1.0\t(1/1) 1.0\t1.0\n", read(folder.getRoot(), "malt/source_malt_resultSummary.txt"));
		String result = read(folder.getRoot(), "malt/bug1/source_malt_conceptAdded_result_files.txt");
		// A keyword matching no file is expected to be recorded with an F-measure of -0.001, not
		// 0.0.
		assertTrue(result, result.contains("nowhere\t(0/1) 0.0\t(0/1) 0.0\t-0.001\n"));
	}

	@Test
	public void newFileGreperInCorpusModeMatchesTheLastNamePart() throws Exception {
		write(folder.getRoot(), "corpus/src.a.Open", "open the file\n");
		write(folder.getRoot(), "corpus/src.Msg", "a message\n");
		write(folder.getRoot(), "malt/bug1/maltConceptAdded.txt", "open\n");
		write(folder.getRoot(), "malt/bug1/goldFile.txt", "Open.java\n");
		// The corpus files have no extension: the last dot-separated part of "src.a.Open" is
		// expected to match the gold "Open.java".
		NewFileGreperOnSourceFiles.main(new String[] { root + "/malt", root + "/corpus", "corpus", "malt" });
		assertTrue(read(folder.getRoot(), "malt/corpus_malt_resultSummary.txt").contains("bug1\topen\t(1/1) 1.0\t(1/1) 1.0\t1.0\n"));
	}

	@Test
	public void filterAndPermutationMatchesTheKeywordsInAnyOrder() throws Exception {
		write(folder.getRoot(), "malt/bug1/maltConceptAdded.txt", "message\n\nvoid\n");
		write(folder.getRoot(), "malt/bug1/goldFile.txt", "Open.java\n");
		write(folder.getRoot(), "malt/bug2/maltConceptAdded.txt", "nowhere\n");
		write(folder.getRoot(), "malt/bug2/goldFile.txt", "Open.java\n");
		String out = TestSupport.stdout(() -> NewFileGreperOnSourceFiles_FilterAndPermutation
				.main(new String[] { root + "/malt", source, "source", "malt" }));
		// The blank line is not taken as a keyword. In Open.java "void" comes on the line before
		// "message", so only the "void.*message" branch can match, and the (?s) flag lets ".*"
		// cross the newline.
		assertTrue(out, out.contains("PermutatedQuery :- (?s)(message.*void|void.*message)+\n"));
		// Bug2's only keyword matches nothing, so its summary line is expected to hold only the
		// id.
		assertEquals("BugId\tQuery\tPrecision\tRecall\tFMeasure\n"
				+ "bug1\tmessage -> void\t(1/1) 1.0\t(1/1) 1.0\t1.0\nbug2\n", read(folder.getRoot(), "malt/source_malt_resultSummary.txt"));
	}

	@Test
	public void permutationsComeInLexicographicOrder() {
		PermutationGenerator generator = new PermutationGenerator(3);
		// For n = 3 all 3! = 6 orderings are expected, starting from the identity. hasMore turns
		// false only after the sixth, and n = 0 yields none.
		int[][] expected = { { 0, 1, 2 }, { 0, 2, 1 }, { 1, 0, 2 }, { 1, 2, 0 }, { 2, 0, 1 }, { 2, 1, 0 } };
		for (int[] permutation : expected) {
			assertTrue(generator.hasMore());
			assertArrayEquals(permutation, generator.getNext());
		}
		assertFalse(generator.hasMore());
		assertFalse(new PermutationGenerator(0).hasMore());
	}
}
