/*
 * Computes a tree edit distance by dynamic programming over post-order node positions, where
 * deleting or inserting a node costs 1 and replacing one costs 2. computeDistMatrix fills dist,
 * and getDist returns its last cell. Inner subtree pairs are measured by nested instances on
 * cloned subtrees, and their results are cached in the static recursiveDist. When printPath is set
 * before computing, jump1 and jump2 record the moves that printPath replays as an edit script.
 */
package eu.lanvolia.se.utilities.lcs;

import java.util.HashMap;

/**
  * Tree edit distance implementation.
  */

public class DynProgDistance{
  Tree t1,t2;
  int[][] dist;
  int[][] jump1,jump2;
  boolean printPath=false;
  /**
   * Static and shared by every instance. Only the file constructor sizes recursiveDist, fills it
   * with -1 and records node positions in nodePos, so computeDistMatrix relies on that constructor
   * having run first.
   */
  static int[][] recursiveDist;

  static HashMap nodePos=new HashMap();
  
  DynProgDistance(String file1, String file2){
    t1=new Tree();
    t1.read(file1);
    t1.postOrderVisit();
    for(int i=1;i<=t1.size();i++)
      nodePos.put(t1.getNodeAtPos(i),new Integer(i));
    t2=new Tree();
    t2.read(file2);
    t2.postOrderVisit();
    for(int i=1;i<=t2.size();i++)
      nodePos.put(t2.getNodeAtPos(i),new Integer(i));
    recursiveDist=new int[t1.size()+1][t2.size()+1];
    for(int i=0;i<recursiveDist.length;i++)
      for(int j=0;j<recursiveDist[0].length;j++)
	recursiveDist[i][j]=-1;
  }

  DynProgDistance(Tree tt1, Tree tt2){
    t1=tt1;
    t2=tt2;
  }

  public void printDistMatrix(){
    for(int j=dist[0].length-1;j>=0;j--){
      for(int i=0;i<dist.length;i++)
	System.out.print(dist[i][j]+" ");
      System.out.println();
    }
  }

  public void initJumps(){
    for(int i=0;i<dist.length;i++)
      for(int j=0;j<dist[0].length;j++){
	jump1[i][j]=-1;
	jump2[i][j]=-1;
      }
  }

  public void printJumps(){
    for(int i=0;i<dist.length;i++)
      for(int j=0;j<dist[0].length;j++){
	if(jump1[i][j]!=-1 && jump2[i][j]!=-1)
	  System.out.println("("+jump1[i][j]+", "+jump2[i][j]+") -> ("+i+", "+j+")");
      }
  }

  public void printPath(){
    StringBuffer s=new StringBuffer();
    int i,j,new_i,new_j;
    i=dist.length-1;
    j=dist[0].length-1;
    if(!printPath) return;
    // Walks back from the last cell to (0,0). A cell with no recorded jump is read as a delete
    // when the cell above is one less, otherwise as an insert. A recorded jump is a KEEP when the
    // distance did not grow along it, otherwise a TRANSF.
    while(i!=0 || j!=0){
      if(jump1[i][j]==-1 || jump2[i][j]==-1){
	if(i-1>=0 && dist[i-1][j]+1==dist[i][j]){   /// vertical jump
	  s.insert(0,"DELETE\t"+t1.getNodeAtPos(i).getId()+"\n");
	  i--;
	  continue;
	}
	if(j-1>=0 && dist[i][j-1]+1==dist[i][j]){   /// horizontal jump
	  s.insert(0,"INSERT\t"+t2.getNodeAtPos(j).getId()+"\n");
	  j--;
	  continue;	  
	}
      }
      else{
	new_i=jump1[i][j];
	new_j=jump2[i][j];
	if(dist[new_i][new_j]==dist[i][j])
	  s.insert(0,"KEEP\t"+t1.getNodeAtPos(i).getId()+"\n");
	else
	  s.insert(0,"TRANSF\t"+t1.getNodeAtPos(i).getId()+", "+t2.getNodeAtPos(j).getId()+"\n");
	i=new_i;
	j=new_j;
	continue;
      }
    }
    System.out.print(s);
  }

  public void computeDistMatrix(){
    TreeNode n1,n2;
    int i,j,ll1,ll2;
    int rec_i,rec_j;
    t1.postOrderVisit();
    t2.postOrderVisit();
    dist=new int[t1.size()+1][t2.size()+1];
    if(printPath){
      jump1=new int[t1.size()+1][t2.size()+1];
      jump2=new int[t1.size()+1][t2.size()+1];
      initJumps();
    }
    // Borders: turning the first i nodes into nothing costs i deletions, and building the first j
    // nodes costs j insertions.
    for(i=0;i<dist.length;i++)
      dist[i][0]=i;
    for(j=1;j<dist[0].length;j++)
      dist[0][j]=j;
    for(i=1;i<dist.length;i++){
      for(j=1;j<dist[0].length;j++){
	dist[i][j]=1+Math.min(dist[i-1][j],dist[i][j-1]);
	ll1=t1.leftmostLeaf(i);
	ll2=t2.leftmostLeaf(j);
	// Both subtrees start at position 1, so only a diagonal step is added. For example, dist[1][1]
	// starts at 1+min(1,1)=2, then becomes 0 if the nodes are equal, or min(2, 0+2)=2 if they are
	// not.
	if(ll1==1 && ll2==1){
	  if(printPath){
	    if((t1.getNodeAtPos(i).equals(t2.getNodeAtPos(j)) && dist[i-1][j-1]<dist[i][j]) ||
	       dist[i-1][j-1]+2<dist[i][j]){
	      jump1[i][j]=i-1;
	      jump2[i][j]=j-1;
	    }
	  }
	  if(t1.getNodeAtPos(i).equals(t2.getNodeAtPos(j)))
	    dist[i][j]=Math.min(dist[i][j],dist[i-1][j-1]);
	  else
	    dist[i][j]=Math.min(dist[i][j],dist[i-1][j-1]+2);
	}
	else{
	  // Otherwise it tries the prefix before both leftmost leaves plus the distance between the
	  // two subtrees. That is done only when the prefix alone is already below the current value.
	  if(dist[ll1-1][ll2-1]<dist[i][j]){
	    n1=t1.getNodeAtPos(i);
	    n2=t2.getNodeAtPos(j);
	      // Follows cloneOf from each node until it gives null, then uses the positions nodePos
	      // stored for those end nodes as cache keys.
	      while(n1.cloneOf.get(n1)!=null)
		n1=(TreeNode)n1.cloneOf.get(n1);
	      while(n2.cloneOf.get(n2)!=null)
		n2=(TreeNode)n2.cloneOf.get(n2);
	      rec_i=((Integer)nodePos.get(n1)).intValue();
	      rec_j=((Integer)nodePos.get(n2)).intValue();
	      // -1 means not yet computed; the subtrees are cloned into new trees and measured by a
	      // nested instance.
	      if(recursiveDist[rec_i][rec_j]==-1){
		Tree tt1=new Tree((TreeNode)t1.getNodeAtPos(i).clone());
		Tree tt2=new Tree((TreeNode)t2.getNodeAtPos(j).clone());
		DynProgDistance d=new DynProgDistance(tt1,tt2);
		d.computeDistMatrix();
		recursiveDist[rec_i][rec_j]=d.getDist();
	      }
	    if(printPath && dist[ll1-1][ll2-1]+recursiveDist[rec_i][rec_j]<dist[i][j]){
	      jump1[i][j]=ll1-1;
	      jump2[i][j]=ll2-1;
	    }
	    dist[i][j]=Math.min(dist[i][j],dist[ll1-1][ll2-1]+recursiveDist[rec_i][rec_j]);
	  }
	}
      }
    }
  }

  public int getDist(){
    return(dist[dist.length-1][dist[0].length-1]);
  }

  public static void main(String[] args) throws Exception{
    if(args.length<2){
      System.err.println("Usage: java DynamicProgDistance file1.tree file2.tree [-v]");
      System.exit(1);
    }
    if(args.length>=2){
      DynProgDistance d=new DynProgDistance(args[0],args[1]);
      if(args.length==3 && args[2].equals("-v"))
	d.printPath=true;
      d.computeDistMatrix();
      if(d.printPath){
	d.t1.print();
	System.out.println("-----------------------------------------------");
	d.t2.print();
	System.out.println("-----------------------------------------------");
      }
      System.out.println("Distance: "+d.getDist());
      if(d.printPath){
	System.out.println("-----------------------------------------------");
	System.out.println("Edit script:");
	d.printPath();
	System.out.println("-----------------------------------------------");
	System.out.println("Distance matrix:");
	d.printDistMatrix();
      }
    }
  }
}
