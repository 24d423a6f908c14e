/*
 * Suggests a full word for an abbreviation, either by looking it up in an XML list of known
 * abbreviations or by searching a dictionary loaded from the words.txt resource. Every constructor
 * fills the dictionary first; the known-abbreviation document comes from a file name, from a ready
 * element, or is absent. The main method tries the known list first and uses the dictionary search
 * only when the lookup returns the term unchanged.
 */
package eu.lanvolia.se.utilities.abbreviationExpansion;

import eu.lanvolia.se.utilities.SrcMLRoot;
import eu.lanvolia.se.utilities.lcs.LongestCommonSubsequence;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import nu.xom.Element;
import nu.xom.Nodes;
import nu.xom.ParentNode;

public class AbbreviationExpander {

	private Set<String> words;
	private Element commonExpansions;

	public AbbreviationExpander(String fileName) {
		SrcMLRoot root = new SrcMLRoot();
		this.words = new HashSet<String>();
		this.readWords();
		this.commonExpansions = root.getXmlFileRootElt(fileName, false);
	}

	public AbbreviationExpander(Element file) {
		this.words = new HashSet<String>();
		this.readWords();
		this.commonExpansions = file;
	}

	public AbbreviationExpander() {
		this.words = new HashSet<String>();
		this.readWords();
		this.commonExpansions = null;
	}

	/**
	 * The resource is looked up relative to this class's package; each line is trimmed and stored
	 * once, and read errors are only reported on standard error, leaving whatever was read so far
	 * in the set.
	 */
	private void readWords() {
		try {
			InputStream inputStream = this.getClass().getResourceAsStream(
					"words.txt");
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader readFile = new BufferedReader(inputStreamReader);

			String line;
			while ((line = readFile.readLine()) != null) {
				this.words.add(line.trim());
			}
			readFile.close();

		} catch (FileNotFoundException e) {
			System.err.println("words.txt file not found!");
		} catch (IOException e) {
			System.err.println("IO error when reading words.txt");
		}
	}

	public String getExpandedWord(String abbreviation) {
		String expansion = abbreviation;
		// A distance of 100 or more is never accepted, because the test below needs a strictly
		// smaller value.
		int shortestDistance = 100;
		int longestLength = 0;

		List abbreviationChars = new LinkedList();
		int i;

		for (i = 0; i < abbreviation.length(); i++) {
			abbreviationChars.add(new Character(abbreviation.charAt(i)));
		}

		Iterator<String> iterator = this.words.iterator();

		while (iterator.hasNext()) {
			String candidateWord = iterator.next();
			List wordChars = new LinkedList();

			for (i = 0; i < candidateWord.length(); i++) {
				wordChars.add(new Character(candidateWord.charAt(i)));
			}

			LongestCommonSubsequence lcs = new LongestCommonSubsequence(
					abbreviationChars, wordChars);

			lcs.computeLengthMatrix();
			int newDistance = lcs.getDist();
			int LCSLength = lcs.getLength();
			// A candidate qualifies only when the common-subsequence length equals the full
			// abbreviation length; among those the smallest distance wins, and on a tie the word
			// met first in the set's unspecified iteration order is kept.
			if ((LCSLength == abbreviation.length())
					&& (shortestDistance > newDistance)) {
				shortestDistance = newDistance;
				longestLength = LCSLength;
				expansion = candidateWord;
			}
		}

		// When no word qualified, the abbreviation itself comes back.
		return expansion;
	}

	public String getCommonExpansionWord(String abbreviation) {
		String expansion = abbreviation;

		if (this.commonExpansions != null) {
			// Terms are trimmed and compared ignoring case; the first matching term wins and its
			// sibling expansion element supplies the result, so an abbreviation not in the list,
			// or no list at all, yields the input unchanged.
			Nodes commonAbbreviation = this.commonExpansions
					.query("/knownAbbreviations/abbreviation/term");
			if (commonAbbreviation != null && commonAbbreviation.size() > 0) {

				for (int i = 0; i < commonAbbreviation.size(); i++) {
					if (commonAbbreviation.get(i).getValue().trim()
							.equalsIgnoreCase(abbreviation)) {
						ParentNode parent = commonAbbreviation.get(i)
								.getParent();
						expansion = ((Element) parent).getFirstChildElement("expansion").getValue();
						break;
					}
				}
			}
		}

		return expansion;
	}

	/**
	 * Any term not found exactly, case included, in the dictionary counts as an abbreviation, so
	 * an empty dictionary makes every term one.
	 */
	public boolean isAbbreviation(String term) {
		if (this.words.contains(term)) {
			return false;
		} else {
			return true;
		}
	}

	public static void main(String[] args) {
		// The first argument is the term and the second is the known-abbreviation XML file.
		AbbreviationExpander abbreviationExpander = new AbbreviationExpander(
				args[1]);

		if (abbreviationExpander.isAbbreviation(args[0].trim())) {
			String expandedForm = abbreviationExpander
					.getCommonExpansionWord(args[0].trim());

			if (args[0].trim().equals(expandedForm.trim())) {
				expandedForm = abbreviationExpander.getExpandedWord(args[0]
						.trim());
			}

			System.out.println("The expansion suggested for - " + args[0]
					+ " -- is -- " + expandedForm);
		}

		System.out.println("Done for - " + args[0]);
	}

}
