/*
 * A tree node with an id, label, value and image and an ordered list of children. Its methods
 * recurse over the children: count sizes a subtree, postOrderVisit numbers the nodes, and print
 * lists them depth-first. clone deep-copies a subtree and records each copy against its source in
 * the static cloneOf map.
 */
package eu.lanvolia.se.utilities.lcs;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

public class TreeNode {

  LinkedList children;
  String id;
  String label;
  String value;
  String image;
  int pos;
  /**
   * Maps each clone to the node it was copied from; it is static, so it is shared by all trees and
   * grows with every clone.
   */
  public static HashMap cloneOf;

  static {
    cloneOf = new HashMap();
  }

  public TreeNode(String actId) {
    this.children = new LinkedList();
    this.id = actId;
    // The label equals the id until setLabel changes it.
    this.label = actId;
    this.value = "";
    this.image = "";
  }

  @Override
  public Object clone() {
    TreeNode n = new TreeNode(this.id);
    n.label = this.label;
    n.value = this.value;
    n.image = this.image;
    cloneOf.put(n,this);
    ListIterator i = this.children.listIterator();
    while (i.hasNext()) {
      TreeNode c = (TreeNode) i.next();
      n.children.add(c.clone());
    }
    return n;
  }

  /**
   * Overloads equals rather than overriding Object.equals; it compares label, value and image
   * only, and ignores id and children.
   */
  public boolean equals(TreeNode n) {
    if (label.equals(n.label) && value.equals(n.value) && image.equals(n.image)) return true;
    return false;
  }

  public int leftmostLeaf() {
      if (children.size() > 0) return ((TreeNode)children.getFirst()).leftmostLeaf();
      return pos; 
  }

  /**
   * curPos is one counter shared through the recursion. Children are numbered first, so each node
   * gets a number higher than all of its descendants; numbers are 1-based and stored at
   * pMap[number-1].
   */
  public void postOrderVisit(IntegerWrapper curPos, TreeNode[] pMap) {
    ListIterator i = children.listIterator();
    while (i.hasNext()) {
      TreeNode n = (TreeNode) i.next();
      n.postOrderVisit(curPos, pMap);
    }
    curPos.value++;
    pMap[curPos.value-1] = this;
    pos = curPos.value;
  }

  /**
   * The running total is threaded through the children: for a node with two leaf children the
   * count goes 1, 2, 3, so count(0) returns the subtree size.
   */
  public int count(int cur_n) {
    cur_n++;
    ListIterator i = children.listIterator();
    while (i.hasNext()) {
      TreeNode n = (TreeNode) i.next();
      cur_n = n.count(cur_n);
    }
    return cur_n;
  }

  public void setLabel(String lab) {this.label = lab;}

  public void setValue(String val) {this.value = val;}

  public void setImage(String img) {this.image = img;}

  public String getLabel() {return this.label;}

  public String getValue() {return this.value;}

  public String getImage() {return this.image;}

  public String getId() {return this.id;}

  public void addChild(TreeNode n) {this.children.add(n);}

  public void addChild(int pos, TreeNode n) {this.children.add(pos,n);}

  public void print() {
    System.out.println(this.id+"\t"+this.label+"("+this.value+")");
    ListIterator i = this.children.listIterator();
    while (i.hasNext()) {
      TreeNode n = (TreeNode) i.next();
      n.print();
    }
  }

}
