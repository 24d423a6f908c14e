package eu.lanvolia.se.utilities.porterStemmer;

import opennlp.tools.stemmer.PorterStemmer;

/**
 * The Porter stemmer: add the characters of a word one by one, call stem(), then read the stem
 * with toString().
 */
public class Stemmer extends PorterStemmer {
}
