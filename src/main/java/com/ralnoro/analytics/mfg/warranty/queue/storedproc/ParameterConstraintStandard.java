/*
 * Constraint with an optional list of allowed values and selection rules: whether selection is
 * single, whether values outside the list are allowed, and minimum and maximum selection counts.
 * The list is stored as a read-only view, and hasValues reports whether one was given.
 */
package com.ralnoro.analytics.mfg.warranty.queue.storedproc;

import java.util.Collections;
import java.util.List;

public class ParameterConstraintStandard implements ParameterConstraint { 
  /**
   * Null when no list was given; otherwise a read-only view of the caller's list rather than a
   * copy, so later changes to that list show through.
   */
  List values;
  boolean singleSelection;
  boolean additionalValueAllowed;
  int minSelectionsAllowed;
  int maxSelectionsAllowed;

  /**
   * Leaves values null, both flags false and both counts 0.
   */
  public ParameterConstraintStandard() {
  }
  
  /**
   * A null list makes Collections.unmodifiableList throw NullPointerException; the five-argument
   * constructor accepts null instead.
   */
  public ParameterConstraintStandard( List values ) {
    this.values = Collections.unmodifiableList( values );
  }
  
  public ParameterConstraintStandard( List values,
		                              boolean singleSelection, 
                                      boolean additionalValueAllowed,
		                              int minSelectionsAllowed, 
                                      int maxSelectionsAllowed ) {
    if (values != null) {
      this.values = Collections.unmodifiableList( values );
    }
    this.singleSelection = singleSelection;
    this.additionalValueAllowed = additionalValueAllowed;
    this.minSelectionsAllowed = minSelectionsAllowed;
    this.maxSelectionsAllowed = maxSelectionsAllowed;
  }

  public boolean isAdditionalValueAllowed() {
    return this.additionalValueAllowed;
  }

  public int getMaxSelectionsAllowed() {
    return this.maxSelectionsAllowed;
  }

  public int getMinSelectionsAllowed() {
    return this.minSelectionsAllowed;
  }

  public boolean isSingleSelection() {
    return this.singleSelection;
  }
  
  /**
   * True whenever a list was supplied, even an empty one.
   */
  public boolean hasValues() {
    return (this.values != null);
  }

  public List getValues() {
    return this.values;
  }
  
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("ParameterConstraint");
    sb.append(" values=").append(this.values);
    sb.append(" single=").append(this.singleSelection);
    sb.append(" additional=").append(this.additionalValueAllowed);
    sb.append(" minSel=").append(this.minSelectionsAllowed);
    sb.append(" maxSel=").append(this.maxSelectionsAllowed);
    return sb.toString();
  }
}
