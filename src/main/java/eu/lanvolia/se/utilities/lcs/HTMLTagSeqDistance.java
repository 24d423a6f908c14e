/*
 * Reads two files of tag records into lists of HTMLTag and prints the longest common subsequence
 * distance between them, optionally with the edit script. Each record runs from a #new-node token
 * to #end-node and may set the label with #tag, add text with #text and set the image with #image.
 * Anything before the first #new-node is skipped.
 */
package eu.lanvolia.se.utilities.lcs;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.LinkedList;
import java.util.List;

class HTMLTagSeqDistance{

  public static void readTagSeq(List l,String file_name){
    String cur_label="",cur_value="",cur_image="",s="";
    HTMLTag cur_node=null;
    try{
      BufferedReader in=new BufferedReader(new FileReader(file_name));
      StreamTokenizer st=new StreamTokenizer(in);
      // Word tokens are runs of letters, digits and the listed punctuation. Space, tab and newline
      // separate them, and any other character comes back as a single token with no sval.
      st.resetSyntax(); 
      st.wordChars('a','z');
      st.wordChars('A','Z');
      st.wordChars('0','9');
      st.wordChars('.','.');
      st.wordChars('#','#');
      st.wordChars('-','-');
      st.wordChars('/','/');
      st.wordChars('.','.');
      st.wordChars(':',':');
      st.wordChars('=','=');
      st.wordChars('\"','\"');
      st.wordChars('_','_');
      st.wordChars('!','!');
      st.wordChars('<','<');
      st.wordChars('>','>');
      st.whitespaceChars(' ',' ');
      st.whitespaceChars('\t','\t');
      st.whitespaceChars('\n','\n');
      st.nextToken(); 
      while(st.ttype!=StreamTokenizer.TT_EOF && (st.sval==null || st.sval.equals("#new-node")==false))
	st.nextToken();
      while(st.ttype!=StreamTokenizer.TT_EOF){
	while(st.ttype!=StreamTokenizer.TT_EOF && (st.sval==null || st.sval.equals("#end-node")==false)){
	  st.nextToken();
	  s="";
	  if(st.sval!=null) s=st.sval;
	  if(s.equals("#tag")){
	    st.nextToken();
	    cur_label=st.sval;
	  }
	  if(s.equals("#text")){
	    // Takes the rest of the current line straight from the reader, so the text may hold any
	    // characters; the padding spaces are trimmed when the tag is built.
	    cur_value+=" "+in.readLine()+" ";
	  }
	  if(s.equals("#image")){
	    st.nextToken();
	    cur_image=st.sval;
	  }
	}
      cur_node=new HTMLTag(cur_label,cur_value.trim(),cur_image);
      l.add(cur_node);
      while(st.ttype!=StreamTokenizer.TT_EOF && (st.sval==null || st.sval.equals("#new-node")==false))
	  st.nextToken();
      // Reset so the next record does not inherit fields it leaves out.
      cur_label="";
      cur_value="";
      cur_image="";
      }
      in.close();
      return;
    }catch(FileNotFoundException e){
      System.err.println("Seq file not found: "+file_name);
      System.exit(1);
    }catch(IOException e){
      System.err.println("Error while reading seq file: "+file_name);
      System.exit(1);
    }
  }
  
  public static void main(String[] args) throws Exception{
    if(args.length<2){
      System.err.println("Usage: java HTMLTagSeqDistance it-file.cfg en-file.cfg [-script]");
      System.exit(1);
    }
    List l1=new LinkedList();
    List l2=new LinkedList();
    HTMLTagSeqDistance.readTagSeq(l1,args[0]);
    HTMLTagSeqDistance.readTagSeq(l2,args[1]);
    // Connects before comparing, since HTMLTag.equals builds TextMatch objects for text with
    // letters; the disconnect comes after printing.
    TextMatch.connect("textmatch-server.example",8887);
    LongestCommonSubsequence l=new LongestCommonSubsequence(l1,l2);
    l.computeLengthMatrix();
    System.out.println("Distance: "+l.getDist());
    if(args.length==3 && args[2].equals("-script")){
      System.out.println("Edit script:");
      l.printPath();
    }
    TextMatch.disconnect();
    return;
  }
}
