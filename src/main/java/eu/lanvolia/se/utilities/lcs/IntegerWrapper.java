/*
 * Holds a single mutable int in a public field.
 */
package eu.lanvolia.se.utilities.lcs;

class IntegerWrapper{
  
  public int value;  
  
  public IntegerWrapper(int val){
    value=val;
  }
}
