/*
 * Holds one query's comma-separated sequence with its precision, recall, F-measure and a set of
 * file names, and compares records by the sequence's parts regardless of their order, with a hash
 * code that agrees with that comparison.
 */
package eu.lanvolia.se.utilities.Executer;

import java.util.HashSet;
import java.util.Set;

public class QueryRecord {

	private String querySequence;
	private String precision;
	private String recall;
	private double fMeasure;
	private Set<String> listOfFiles;

	QueryRecord(String querySequence) {
		this.querySequence = querySequence;
		// The F-measure stays negative until setFMeasure is called.
		this.fMeasure = -0.001;
		this.listOfFiles = new HashSet<String>();
	}

	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}

		if (!(object instanceof QueryRecord)) {
			return false;
		}

		QueryRecord queryRecord = (QueryRecord) object;

		// Parts are compared as whole strings: "1,2" equals "2,1", but "1,2" differs from "1,2,3"
		// because the part counts differ.
		String[] objectOneIndexes = this.querySequence.split(",");
		String[] objectTwoIndexes = queryRecord.getQuerySequence().split(",");

		if (objectOneIndexes.length == objectTwoIndexes.length) {
			for (int i = 0; i < objectOneIndexes.length; i++) {
				boolean indexFound = false;
				find: for (int j = 0; j < objectTwoIndexes.length; j++) {
					// Each part of this sequence only has to occur somewhere in the other; how
					// often it occurs there is not checked.
					if (objectOneIndexes[i].equals(objectTwoIndexes[j])) {
						indexFound = true;
						break find;
					}
				}
				if (!indexFound) {
					return false;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		int result = 1;

		// Summing character codes ignores order, as equals does; for "1,2" the codes 49 and 50
		// give 1 + 49 + 50 = 100, the same as for "2,1".
		char[] indexes = this.querySequence.replaceAll(",", "").toCharArray();

		for (char index : indexes) {
			int value = index;
			result += value;
		}
		return result;
	}

	public String getQuerySequence() {
		return querySequence;
	}

	public String getPrecision() {
		return precision;
	}

	public String getRecall() {
		return recall;
	}

	public double getfMeasure() {
		return fMeasure;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}

	public void setRecall(String recall) {
		this.recall = recall;
	}

	public void setFMeasure(double fMeasure) {
		this.fMeasure = fMeasure;
	}

	public void setQuerySequence(String querySequence) {
		this.querySequence = querySequence;
	}

	public Set<String> getListOfFiles() {
		return listOfFiles;
	}

	/**
	 * Adds to the existing set rather than replacing it, so earlier names stay and repeated names
	 * are kept once.
	 */
	public void setListOfFiles(String[] listOfFiles) {
		for (String file : listOfFiles) {
			this.listOfFiles.add(file);
		}
	}

}
