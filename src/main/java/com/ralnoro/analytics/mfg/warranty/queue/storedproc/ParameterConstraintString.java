/*
 * Adds minimum and maximum string lengths to the standard constraint, defaulting to 0 and 256 when
 * a constructor does not set them. The two-length constructor leaves the value list null and the
 * selection settings at their defaults. toString appends the lengths after the parent's text.
 */
package com.ralnoro.analytics.mfg.warranty.queue.storedproc;

import java.util.List;

public class ParameterConstraintString extends ParameterConstraintStandard {
  private static final long serialVersionUID = 16448L;
  /**
   * These defaults apply to the no-argument and list-only constructors.
   */
  int minStringLength = 0;
  int maxStringLength = 256;

  public ParameterConstraintString() {
  }

  public ParameterConstraintString( List values ) {
    super( values );
  }

  /**
   * No list is passed to the parent, so values stay null and hasValues is false.
   */
  public ParameterConstraintString( int minStringLength, int maxStringLength ) {
    this.minStringLength = minStringLength;
    this.maxStringLength = maxStringLength;
  }

  public ParameterConstraintString( List values,
                                    boolean singleSelection, 
                                    boolean additionalValueAllowed,
                                    int minSelectionsAllowed, 
                                    int maxSelectionsAllowed, 
                                    int minStringLength,
                                    int maxStringLength ) {
    super( values, 
           singleSelection, 
           additionalValueAllowed,
           minSelectionsAllowed, 
           maxSelectionsAllowed );
    this.minStringLength = minStringLength;
    this.maxStringLength = maxStringLength;
  }

  public int getMaxStringLength() {
    return this.maxStringLength;
  }
  public int getMinStringLength() {
    return this.minStringLength;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append( super.toString() );
    sb.append(" minLen=").append( this.minStringLength);
    sb.append(" maxLen=").append( this.maxStringLength );
    return sb.toString();
  }
}
