package eu.lanvolia.se.utilities.identifierSpliting;

/**
 * Splits an identifier into its camel case terms, one at a time. A term is a lower-case run led
 * by at most one capital ("get", "User"), a run of capitals not followed by a lower-case letter
 * ("HTML" in "HTMLParser", then "Parser"), a run of digits, or a single "_". Other characters
 * only separate terms.
 */
public class CamelCaseParsing {

	private String identifier;
	/** The position where the next term is looked for. */
	private int position;

	public CamelCaseParsing(String identifier) {
		this.identifier = identifier;
		this.position = 0;
	}

	/**
	 * Returns the next term of the identifier.
	 *
	 * @return the next term, or null when there is none left
	 */
	public String getNextTerm() {
		int length = identifier.length();
		while (position < length && !isTermCharacter(identifier.charAt(position))) {
			position++;
		}
		if (position >= length) {
			return null;
		}
		int start = position;
		char first = identifier.charAt(position);
		if (first == '_') {
			position++;
		} else if (Character.isDigit(first)) {
			while (position < length && Character.isDigit(identifier.charAt(position))) {
				position++;
			}
		} else {
			while (position < length && Character.isUpperCase(identifier.charAt(position))) {
				position++;
			}
			if (position < length && Character.isLowerCase(identifier.charAt(position))) {
				if (position - start > 1) {
					// The last capital leads the next term: "HTMLParser" gives "HTML".
					position--;
				} else {
					while (position < length && Character.isLowerCase(identifier.charAt(position))) {
						position++;
					}
				}
			}
		}
		return identifier.substring(start, position);
	}

	private boolean isTermCharacter(char c) {
		return c == '_' || Character.isDigit(c) || Character.isUpperCase(c) || Character.isLowerCase(c);
	}
}
