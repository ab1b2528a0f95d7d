package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.FunctionType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

//This class is used to traverse all the values of an array Variable or Dataset column
//  where some or all of them may be missing.

public abstract class ValueTraverser {

  public enum ValuesAreDouble { False, True };
  public static final boolean ALLOW_ALL_VALUES_MISSING = true;
  public static final boolean DISALLOW_ALL_VALUES_MISSING = false;

  protected final boolean _valuesAreDouble;

  public ValueTraverser(ValuesAreDouble valuesAreDouble) {
    // Any value other than False counts as true, so subclasses test only the boolean.
    _valuesAreDouble = (valuesAreDouble != ValuesAreDouble.False);
  }

  /**
   * allowAllValuesMissing takes ALLOW_ALL_VALUES_MISSING or DISALLOW_ALL_VALUES_MISSING.
   */
  public abstract void traverse(FunctionType fnType, ArgValueVisitor visitor, boolean allowAllValuesMissing) throws EvaluationException;
}
