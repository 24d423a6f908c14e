/*
 * Tests the tree edit distance tool on two small trees, the reading of tree files that lack a
 * proper end, and the longest common subsequence of two character lists, whose edit script is
 * checked by replaying it.
 */
package eu.lanvolia.se.utilities.lcs;

import static eu.lanvolia.se.utilities.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eu.lanvolia.se.utilities.TestSupport;

public class LcsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();


	@Test
	public void dynProgDistanceDeletesTheMissingLeaf() throws Exception {
		String t1 = write(folder.getRoot(), "t1.tree", "#new-node #id 1 #label a #succ 2 #succ 3 #end-node\n"
				+ "#new-node #id 2 #label b #end-node\n#new-node #id 3 #label c #end-node\n");
		String t2 = write(folder.getRoot(), "t2.tree", "#new-node #id 1 #label a #succ 2 #end-node\n#new-node #id 2 #label b #end-node\n");
		String out = TestSupport.stdout(() -> DynProgDistance.main(new String[] { t1, t2, "-v" }));
		assertTrue(out, out.contains("Distance: 1\n"));
		// Leaf 2 is kept, leaf 3 is deleted and root 1 is kept, with the root printed last. Only
		// the deleted leaf costs, so the distance is 1.
		assertTrue(out, out.contains("Edit script:\nKEEP\t2\nDELETE\t3\nKEEP\t1\n"));
	}

	/**
	 * The timeout fails the test instead of letting it hang if reading does not stop at the end of
	 * the file.
	 */
	@Test(timeout = 10000)
	public void treeFilesEndAtTheEndOfTheFile() throws Exception {
		Tree empty = new Tree();
		empty.read(write(folder.getRoot(), "empty.tree", "no nodes here\n"));
		// A file without any "#new-node" is expected to leave the tree without a root.
		assertNull(empty.root);
		String t1 = write(folder.getRoot(), "t1.tree", "#new-node #id 1 #label a #succ 2 #end-node\n#new-node #id 2 #label b\n");
		String t2 = write(folder.getRoot(), "t2.tree", "#new-node #id 1 #label a #end-node\n");
		String out = TestSupport.stdout(() -> DynProgDistance.main(new String[] { t1, t2 }));
		// Node 2 of t1 has no "#end-node", yet it is still expected to count as the one node that
		// t2 lacks.
		assertEquals("Distance: 1\n", out);
	}

	private List chars(String s) {
		List list = new ArrayList();
		for (char c : s.toCharArray()) {
			list.add(c);
		}
		return list;
	}

	@Test
	public void longestCommonSubsequenceGivesLengthDistanceAndScript() throws Exception {
		LongestCommonSubsequence lcs = new LongestCommonSubsequence(chars("abcbdab"), chars("bdcaba"));
		lcs.computeLengthMatrix();
		assertEquals(4, lcs.getLength());
		// "abcbdab" (7) and "bdcaba" (6) share a subsequence of length 4, so the distance is 7 + 6
		// − 2·4 = 5.
		assertEquals(5, lcs.getDist());
		String[] script = TestSupport.stdout(() -> lcs.printPath()).split("\n");
		String first = "", second = "";
		int kept = 0;
		for (String line : script) {
			String[] step = line.split("\t");
			// Ties can be broken more than one way, so the script is replayed instead of compared.
			// The non-INSERT steps must spell the first string, the non-DELETE steps the second,
			// and there must be exactly four KEEPs.
			assertTrue(line, Arrays.asList("KEEP", "DELETE", "INSERT").contains(step[0]));
			first += step[0].equals("INSERT") ? "" : step[1];
			second += step[0].equals("DELETE") ? "" : step[1];
			kept += step[0].equals("KEEP") ? 1 : 0;
		}
		assertEquals("abcbdab", first);
		assertEquals("bdcaba", second);
		assertEquals(4, kept);
	}
}
