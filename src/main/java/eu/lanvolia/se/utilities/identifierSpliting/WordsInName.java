package eu.lanvolia.se.utilities.identifierSpliting;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Splits words against a dictionary that each instance loads from the classpath resource
 * "english.0" beside this class. Entries are stored trimmed and lowercased.
 */
public class WordsInName{

	/* This class is used to deal with a word that has several words appended together to try to split it into meaningful words
	 * There is a two ways of splitting the words, with 'splitShortest' or 'splitLongest'. The first one split the word by taking into account 
	 * the shortest recognized words and the second one takes into account the longest recognized words in a given concatenated word.
	 * Possible improvement: take into account antonyms and synonyms to further split the word into several words.
	 * Another possible improvement is using assumptions to give a value (score) to a found words and keeping the one that has the highest value.
	 * */
	
	private Set<String> dictionaryWords;
	/**
	 * Reset to true at the start of every split call and cleared when the pieces do not rebuild
	 * the input, so it only describes the latest call.
	 */
	private boolean allWords;

	/**
	 * Object constructor.
	 * It creates an instance of a set of Strings and populates it with the list of words taken from a file
	 * */
	public WordsInName(){
		dictionaryWords = new HashSet<String>();
		populateDictionary();
	
	}
	/** 
	 * This method populates the dictionaryWords set of Strings
	 * @see BufferedReader
	 */
	private void populateDictionary(){

		InputStream inputStream;
		try 
		{
			// The resource name is resolved relative to this class's package.
			inputStream = this.getClass().getResourceAsStream("english.0");
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader( inputStreamReader );
			String line = "";
			
			while ( line != null){
				
				line = bufferedReader.readLine();
				// Empty lines are skipped. Lowercasing here matches the lowercasing in
				// inDictionary, which makes lookups case-insensitive.
				if ( line == null || line.length() <= 0){
				
				}else{	
				
					line = line.trim();		
					dictionaryWords.add( line.toLowerCase() );
				
				}

			}// while end
			bufferedReader.close();

		}catch (FileNotFoundException e) {
			
			System.err.println(e.getMessage());
		
		} catch (IOException e) {
			
			System.err.println(e.getMessage());
		}

	}

	/**
	 * Splits a string in the smallest words it recognizes. i.e., mybook -> my book
	 * @param toSplit  string to split
	 * @return the split string
	 * */
	public String splitShortest(String toSplit){

		// Example, if the dictionary holds "my" and "book" but none of "m", "b", "bo" or "boo":
		// "mybook" matches "my" ending at 2, then "book" ending at 6, giving "my book". If "boo"
		// were a word, the scan would stop there and give "my boo k", with allWords false.
		String foundWords = "", unkonwnWords = "";
		int start = 0, lastComparedPosition = 0, currentPosition = 1;

		allWords = true;

		// A whole-word match is returned unchanged, keeping its original case.
		if (inDictionary( toSplit )){ //check whole string before dividing it into pieces

			foundWords = toSplit;
		
		}else{

			while (currentPosition <= toSplit.length() && start < toSplit.length()){  // <= means, we should compare the whole string with the dictionary

				// Each match is the shortest dictionary prefix of the text from start onward, and
				// it becomes the pending piece in unkonwnWords.
				if(inDictionary(toSplit.substring(start, currentPosition))){

					if(!"".equals(unkonwnWords)){

						if("".equals(foundWords)){ // starting with unknown words

							foundWords = unkonwnWords;
							
						}else{
							
							foundWords += (" " + unkonwnWords);
							
						}
					
					}// unknow words is not empty end

					unkonwnWords = toSplit.substring(lastComparedPosition, currentPosition);
					start = currentPosition;
					lastComparedPosition = currentPosition;
					currentPosition += 1;

					// Clamping keeps the next substring call in range; start now equals the
					// length, so the loop ends.
					if(currentPosition > toSplit.length()){ // avoid substring out of bound exception
						
						currentPosition = toSplit.length();
					}


				}else{ // substring wasn't found in dictionary

					currentPosition += 1; // increase currentPosition

				}

			}// while end

			foundWords += (" " + unkonwnWords);
			// Removing the spaces and comparing with the input shows whether the pieces cover
			// every letter; any gap clears allWords.
			if(!toSplit.equals(foundWords.replace(" ", ""))){
					
				allWords = false;
				
			}
			
			// Letters after the last match that never formed a word are appended as a final piece.
			if ( lastComparedPosition < currentPosition-1){  /// This if is necessary to take into account the last letter of a word
				
				foundWords += (" " + toSplit.subSequence(lastComparedPosition, currentPosition-1));
			}

			if ("".equals(foundWords)){
				
				foundWords = toSplit;

			}


		}  // first else end

		// Pieces are joined with a leading space, so the first one is trimmed.
		return foundWords.trim();
	}
	
	/**
	 * Splits a string in the longest words recognized by the system. i.e., mybook -> myboo k
	 * @param toSplit  string to split
	 * @return the split string
	 * */
	public String splitLongest(String toSplit){

		String foundWords = "", unkonwnWords = "";
		int start = 0, lastComparedPosition = 0, currentPosition = 1;

		allWords = true;

		if ( inDictionary(toSplit)){ //check whole string before dividing it into pieces

			foundWords = toSplit;
		
		}else{
			
			while (currentPosition <= toSplit.length() && start < toSplit.length()){  // <= means, we should compare the whole string with the dictionary

				// A pending piece is extended with the letters read since it ended whenever the
				// combined string is still a word. This is what makes this method prefer longer
				// words.
				if(!"".equals(unkonwnWords) && inDictionary( unkonwnWords + toSplit.subSequence(lastComparedPosition,currentPosition) )){   ///to expand the word with the already found letters
					
					unkonwnWords += toSplit.subSequence(lastComparedPosition, currentPosition);
					lastComparedPosition = currentPosition;
					currentPosition += 1;
					
				}else if (inDictionary(toSplit.substring(lastComparedPosition, currentPosition))){
					
					if(!"".equals(unkonwnWords)){

						if("".equals(foundWords)){ // starting with unknown words

							foundWords = unkonwnWords;
						
						}else{
							
							foundWords += (" " + unkonwnWords);
							
						}
					
					}// unknow words is not empty end
					
					unkonwnWords = toSplit.substring(lastComparedPosition, currentPosition);
					start = currentPosition;
					lastComparedPosition = currentPosition;
					currentPosition += 1;

					// Same clamp as in splitShortest: start now equals the length, so the loop
					// ends.
					if(currentPosition > toSplit.length()){ // avoid substring out of bound exception i.e. classnotfound
						
						currentPosition = toSplit.length();
					}


				}else{ // substring wasn't found in dictionary

					currentPosition += 1; // increase currentPosition

				}

			}// while end

			foundWords += (" " + unkonwnWords);		
			
			if(!toSplit.equals(foundWords.replace(" ", ""))){
				
				allWords = false;
				
			}
			
			if ( lastComparedPosition < currentPosition-1){  /// This if is necessary to take care of the last letter
				
				foundWords += (" " + toSplit.subSequence(lastComparedPosition, currentPosition-1));

			}

			if ("".equals(foundWords)){
				
				foundWords = toSplit;

			}
			
		}

		return foundWords.trim();
	}
	
	/**
	 * Checks if a given string is inside the dictionary built-in to the system
	 * @param word  string to look inside dictionary
	 * @return boolean true if the word is in the inside the dictionary, false otherwise
	 * */
	public boolean inDictionary(String word){
		
		boolean isInDictionary = false;
		
		// word must not be null, since toLowerCase is called on it. Stored entries are lowercase,
		// so "Disk" and "disk" both match.
		if(dictionaryWords.contains(word.toLowerCase())){
			
			isInDictionary = true;
			
		}
		
		return isInDictionary;
	}

	
	public static void main(String[] args) {
		
		WordsInName win = new WordsInName();
		
		String name = "billhanow";
		String name2 = "changeablear";
		String name3 = "change";
		String name4 = "able";
		String name5 = "winDisk";
		
		
		// Concatenation runs left to right, so the allWords printed here reflects the splitLongest
		// call, not splitShortest.
		System.out.println(name + " -- \n\t Splitted shortest= " + win.splitShortest(name) + ", splitted longest= " + win.splitLongest(name) + ", status ---- " + win.allWords);
		System.out.println(name2 + " -- \n\t Splitted shortest= " + win.splitShortest(name2) + ", splitted longest= " + win.splitLongest(name2) + ", status ---- " + win.allWords);
		System.out.println(name3 + " -- \n\t Splitted shortest= " + win.splitShortest(name3) + ", splitted longest= " + win.splitLongest(name3) + ", status ---- " + win.allWords);
		System.out.println(name4 + " -- \n\t Splitted shortest= " + win.splitShortest(name4) + ", splitted longest= " + win.splitLongest(name4) + ", status ---- " + win.allWords);
		System.out.println(name5 + " -- \n\t Splitted shortest= " + win.splitShortest(name5) + ", splitted longest= " + win.splitLongest(name5) + ", status ---- " + win.allWords);
		
	}
	
}// class end
