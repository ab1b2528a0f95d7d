package com.ralnoro.apps.session.storedprocess;

import java.util.List;

/**
 * This class extends the StandardParameterConstraint to provide minimum and maximum length requirements for string-valued stored process parameters. 
 */
public class StringParameterConstraint extends StandardParameterConstraint {

  private static final long serialVersionUID = 8589426720359337178L;

  /**
   * These defaults, 0 and 256, apply to every constructor that takes no lengths.
   */
  int minStringLength=0;
  int maxStringLength=256;

  public StringParameterConstraint() {
    super();
  }

  public StringParameterConstraint(List jsApprovedList) {
    super(jsApprovedList);
  }

  /**
   * Both lengths are stored exactly as given, with no check of one against the other.
   */
  public StringParameterConstraint(int minStringLength, int maxStringLength) {
    super();
    this.minStringLength=minStringLength;
    this.maxStringLength=maxStringLength;
  }

  public StringParameterConstraint(List jsApprovedList, boolean canMultiSelect, boolean isOrdered, int boundLowerValueCnt, int boundUpperValueCnt, int minStringLength, int maxStringLength) {
    super(jsApprovedList, canMultiSelect, isOrdered, boundLowerValueCnt, boundUpperValueCnt);
    this.minStringLength=minStringLength;
    this.maxStringLength=maxStringLength;

  }

  /**
   * Returns the maximum allowed number of characters a valid string value may contain for the constrained parameter. 
   * @return the maximum string length of the constrained parameter
   */
  public int getMaxStringLength() {
    return maxStringLength;
  }

  /**
   * Returns the minimum allowed number of characters a valid string value may contain for the constrained parameter. 
   * @return the minimum string length of the constrained parameter
   */
  public int getMinStringLength() {
    return minStringLength;
  }

  /**
   * Appends the limits to the superclass text, e.g. " minLen=0 maxLen=256" with the defaults.
   */
  public String toString() {
    StringBuffer b = new StringBuffer();
    b.append(super.toString());
    b.append(" minLen=").append(minStringLength);
    b.append(" maxLen=").append(maxStringLength);
    return b.toString();
  }

}
