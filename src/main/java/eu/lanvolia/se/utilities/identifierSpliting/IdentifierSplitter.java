package eu.lanvolia.se.utilities.identifierSpliting;

public class IdentifierSplitter {

	private String splittedName;
	private WordsInName wordsInName = new WordsInName();

	public void split(String identifier){
		String terms = "";
		
		String possibleWord = "";
		CamelCaseParsing camelCaseParsing = new CamelCaseParsing(identifier);
		// Terms are read until getNextTerm returns null; once terms is non-empty, later terms are
		// read but not used.
		while ((possibleWord = camelCaseParsing.getNextTerm()) != null ){
			
			// discard underscore characters; only the first term is kept
			if (!"_".equals(possibleWord) && terms.equals("")){
			
				if (wordsInName.inDictionary(possibleWord)){
				
					terms = possibleWord;					
				}else{
				
					terms += (" " + possibleWord);	
				}
			}
		}
		
	}
	
}//end class
