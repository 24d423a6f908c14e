package eu.lanvolia.se.utilities.lcs;

import java.util.List;

/**
  * Longest common subsequence of two lists, elements compared with equals().
  */

public class LongestCommonSubsequence{
  /**
   * length[i][j] is the length of the longest common subsequence of the first i elements of s1
   * and the first j of s2.
   */
  Object[] s1,s2;
  int[][] length;

  public LongestCommonSubsequence(List l1, List l2){
    s1=l1.toArray();
    s2=l2.toArray();
  }

  public void computeLengthMatrix(){
    length=new int[s1.length+1][s2.length+1];
    for(int i=1;i<=s1.length;i++)
      for(int j=1;j<=s2.length;j++){
	if(s1[i-1].equals(s2[j-1]))
	  length[i][j]=length[i-1][j-1]+1;
	else
	  length[i][j]=Math.max(length[i-1][j],length[i][j-1]);
      }
  }

  public int getLength(){
    return(length[s1.length][s2.length]);
  }

  /**
   * The insertions and deletions that turn the first list into the second.
   */
  public int getDist(){
    return(s1.length+s2.length-2*getLength());
  }

  public void printPath(){
    StringBuffer s=new StringBuffer();
    int i=s1.length;
    int j=s2.length;
    // Walks back from the bottom-right cell; a cell larger than both its upper and left
    // neighbours can only come from a kept element.
    while(i!=0 || j!=0){
      if(i>0 && length[i-1][j]==length[i][j]){
	s.insert(0,"DELETE\t"+s1[i-1]+"\n");
	i--;
      }
      else if(j>0 && length[i][j-1]==length[i][j]){
	s.insert(0,"INSERT\t"+s2[j-1]+"\n");
	j--;
      }
      else{
	s.insert(0,"KEEP\t"+s1[i-1]+"\n");
	i--;
	j--;
      }
    }
    System.out.print(s);
  }
}
