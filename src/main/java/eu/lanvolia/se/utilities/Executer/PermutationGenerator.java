package eu.lanvolia.se.utilities.Executer;

/**
 * Generates every ordering of the indexes 0 to n-1, each once, in lexicographic order starting
 * from 0, 1, ..., n-1. No ordering is generated for n = 0.
 */
public class PermutationGenerator {

	/** The ordering that getNext returns next. */
	private int[] permutation;
	private boolean more;

	public PermutationGenerator(int n) {
		permutation = new int[n];
		for (int i = 0; i < n; i++) {
			permutation[i] = i;
		}
		more = n > 0;
	}

	public boolean hasMore() {
		return more;
	}

	/**
	 * Returns the next ordering, then moves on to the one after it.
	 *
	 * @return an ordering of the indexes
	 */
	public int[] getNext() {
		int[] next = permutation.clone();
		// The rightmost index smaller than its successor is raised to the next larger index after
		// it, and the tail after it is put back in increasing order.
		int i = permutation.length - 2;
		while (i >= 0 && permutation[i] > permutation[i + 1]) {
			i--;
		}
		if (i < 0) {
			more = false;
		} else {
			int j = permutation.length - 1;
			while (permutation[j] < permutation[i]) {
				j--;
			}
			swap(i, j);
			for (int left = i + 1, right = permutation.length - 1; left < right; left++, right--) {
				swap(left, right);
			}
		}
		return next;
	}

	private void swap(int i, int j) {
		int index = permutation[i];
		permutation[i] = permutation[j];
		permutation[j] = index;
	}
}
