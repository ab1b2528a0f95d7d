package com.ralnoro.analytics.cmpfunceditor.visuals;

/**
 * Interface to unify the constraints used for displaying the data
 *
 */
public interface DisplayConstraint {

  /**
   * Constraint codes. Each is a distinct int from 0 to 2.
   */
  static final public int CONSTRAINT_SHOW_ALL = 0;
  
  static final public int CONSTRAINT_SHOW_ENV = 1;
  
  static final public int CONSTRAINT_SHOW_SEARCHPATH = 2;
  

}
