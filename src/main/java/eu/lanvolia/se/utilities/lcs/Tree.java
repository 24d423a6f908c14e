/*
 * Builds a tree from a text file of node records, each running from #new-node to #end-node and
 * holding #id, #label, #value, #image and #succ fields. Nodes are looked up by id in idMap, so a
 * child named by #succ before its own record is the same object that the record later fills in.
 * The first #id in the file becomes the root. postOrderVisit numbers the nodes 1..n in post-order
 * and fills posMap; getNodeAtPos and leftmostLeaf depend on it having run.
 */
package eu.lanvolia.se.utilities.lcs;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.HashMap;

public class Tree {

  TreeNode root;
  /**
   * Maps an id string to its node; a repeated #id edits the node that already exists instead of
   * making a new one.
   */
  HashMap idMap = new HashMap();
  /**
   * Slot pos-1 holds the node numbered pos; stays null until postOrderVisit runs.
   */
  TreeNode[] posMap;

  public Tree() {
    this.root = null;
  }

  public Tree(TreeNode r) {
    this.root = r;
  }

  /**
   * Gives the post-order number of the leftmost leaf under the node at pos. For a root R with leaf
   * children A and B, the numbers are A=1, B=2, R=3, so leftmostLeaf(3) returns 1.
   */
  public int leftmostLeaf(int pos) {
      TreeNode n = getNodeAtPos(pos);
      return n.leftmostLeaf(); 
  }

  public void postOrderVisit() {
      // count(0) returns the number of nodes, which sizes the array before numbering fills it.
      posMap = new TreeNode[root.count(0)];
      root.postOrderVisit(new IntegerWrapper(0),posMap);
  }

  public TreeNode getNodeAtPos(int pos) {
      return posMap[pos-1];
  }


  public void read(String file_name) {
    String cur_id = "";
    String cur_label = "";
    String cur_value = "";
    String cur_image = "";
    String succ_id = "";
    String s = "";
    TreeNode cur_node = null;
    TreeNode cur_succ = null;
    try {
      FileReader reader = new FileReader(file_name);
      StreamTokenizer st =
          new StreamTokenizer(reader);
      // After resetSyntax every character is ordinary; only the listed ones form words, and any
      // other character comes back as a one-character token whose sval is null.
      st.resetSyntax();
      st.wordChars('a', 'z');
      st.wordChars('A', 'Z');
      st.wordChars('0', '9');
      st.wordChars('.', '.');
      st.wordChars('#', '#');
      st.wordChars('-', '-');
      st.wordChars('/', '/');
      st.wordChars('.', '.');
      st.wordChars(':', ':');
      st.wordChars('=', '=');
      st.wordChars('\"', '\"');
      st.wordChars('_', '_');
      st.wordChars('!', '!');
      st.whitespaceChars(' ', ' ');
      st.whitespaceChars('\t', '\t');
      st.whitespaceChars('\n', '\n');
      st.nextToken();
	  // consume everything until a "#new-node" is found, or the end of the file
	  while (st.ttype != StreamTokenizer.TT_EOF && (st.sval == null || ! st.sval.equals("#new-node"))) st.nextToken();
      while (st.ttype != StreamTokenizer.TT_EOF) {
		  // read node, up to its "#end-node" or the end of the file
		  while (st.ttype != StreamTokenizer.TT_EOF && (st.sval == null || ! st.sval.equals("#end-node"))) {
			  // Advances past the current token, so the #new-node marker itself is never read as a
			  // field; s is reset because ordinary tokens have a null sval.
			  st.nextToken();
			  s = "";
			  if (st.sval != null) {s = st.sval;}
			  // The #id must come before a record's other fields, because they are applied to
			  // cur_node, which starts out null.
			  if (s.equals("#id")) {
				  st.nextToken();
				  cur_id = st.sval;
				  if (st.ttype == StreamTokenizer.TT_NUMBER) cur_id = Integer.toString((int)st.nval);
				  if (!this.idMap.containsKey(cur_id))
					  this.idMap.put(cur_id, new TreeNode(cur_id));
				  cur_node = (TreeNode) this.idMap.get(cur_id);
				  if (root == null) {root = cur_node;}
			  }
			  if (s.equals("#label")) {
				  st.nextToken();
				  cur_label = st.sval;
				  cur_node.setLabel(cur_label);
			  }
			  if (s.equals("#value")) {
				  st.nextToken();
				  cur_value = st.sval;
				  cur_node.setValue(cur_value);
			  }
			  if (s.equals("#image")) {
				  st.nextToken();
				  cur_image = st.sval;
				  cur_node.setImage(cur_image);
			  }
			  if (s.equals("#succ")) {
				  st.nextToken();
				  succ_id = st.sval;
				  if (st.ttype == StreamTokenizer.TT_NUMBER) succ_id = Integer.toString((int)st.nval);
				  if (!this.idMap.containsKey(succ_id)) this.idMap.put(succ_id, new TreeNode(succ_id));
				  cur_succ = (TreeNode) this.idMap.get(succ_id);
				  // Children are appended in the order of their #succ lines, which fixes which
				  // child is leftmost.
				  cur_node.addChild(cur_succ);
			  }
		  }
		  // now we have to skip over everything again until we find the next "#new-node"
		  while (st.ttype != StreamTokenizer.TT_EOF && ! (st.sval != null && st.sval.equals("#new-node"))) st.nextToken();
	  }
	  reader.close();

    }catch (FileNotFoundException e) {
      System.err.println("Graph file not found: " + file_name);
      System.exit(1);
    } catch (IOException e) {
      System.err.println("Error while reading graph file: " + file_name);
      System.exit(1);
    }
  }

  public void print() {
    root.print();
  }

  public int size() {
    return root.count(0);
  }

}
