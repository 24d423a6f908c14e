package eu.lanvolia.se.utilities.identifierSpliting;

public class IdentifierSplitter {

	private String splittedName;
	private WordsInName wordsInName = new WordsInName();

	public void split(String identifier){
		String terms = "";
		
		String possibleWord = "";
		CamelCaseParsing camelCaseParsing = new CamelCaseParsing(identifier);
		// Terms are read until getNextTerm returns null; a term that is no dictionary word is split
		// into the longest words found in it.
		while ((possibleWord = camelCaseParsing.getNextTerm()) != null ){
			
			// discard underscore characters
			if (!"_".equals(possibleWord)){
			
				if (wordsInName.inDictionary(possibleWord)){
				
					terms += (" " + possibleWord);
				}else{
				
					terms += (" " + wordsInName.splitLongest(possibleWord));
				}
			}
		}
		splittedName = terms.trim().replaceAll(" +", " ");
	}

	public String getSplittedName(){
		return splittedName;
	}
	
}//end class
