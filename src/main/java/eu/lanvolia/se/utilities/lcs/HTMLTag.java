/*
 * Holds one HTML tag as label, value text and image, storing null parts as empty strings and
 * trimming the value. equals needs label and image to match exactly and the values to match by
 * textEquals.
 */
package eu.lanvolia.se.utilities.lcs;

class HTMLTag{
  String label,value,image;
  
  public static boolean containsLetter(String s){
    int len=s.length();
    for(int i=0;i<len;i++)
      if(Character.isLetter(s.charAt(i)))
	return(true);
    return(false);
  }
  
  /**
   * Two blank texts match, and one blank text does not. When both contain a letter, a TextMatch
   * score above 0.3 decides; otherwise the texts must be exactly equal.
   */
  public static boolean textEquals(String t1, String t2){
    if(t1.trim().length()==0 && t2.trim().length()==0)
      return(true);
    if(t1.trim().length()==0 || t2.trim().length()==0)
      return(false);
    if(containsLetter(t1) && containsLetter(t2)){
	TextMatch tm=new TextMatch(t1,t2);
	if(tm.getScore()>0.3)
	    return(true);
	else
	    return(false);
    }
    else
      return(t1.equals(t2));
  }
  
  public HTMLTag(String lab,String val,String img){
    if(lab!=null) label=lab;
    else label="";
    if(val!=null) value=val.trim();
    else value="";
    if(img!=null) image=img;
    else image="";
  }
  
  @Override
  public boolean equals(Object t){
    if(label.equals(((HTMLTag)t).label) && image.equals(((HTMLTag)t).image) && textEquals(value,((HTMLTag)t).value)){
      return(true);
    }
    return(false);
  }

  @Override
  public String toString(){
    return("(label: "+label+" value: "+value+" image: "+image+")");
  }
}
