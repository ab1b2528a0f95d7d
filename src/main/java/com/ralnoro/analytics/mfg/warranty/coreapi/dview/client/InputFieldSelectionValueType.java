/*
 * Defines the three selection kinds that InputFieldSelection tests against: any value, no values
 * and all values. The private constructor keeps the set closed to these constants.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

final class InputFieldSelectionValueType 
  extends EnumeratedType
{
  private static final long serialVersionUID = 7161126516945348966L;
  
  public static final InputFieldSelectionValueType ANY_VALUE = new InputFieldSelectionValueType(1, "ANY_VALUE"); 
  /**
   * The key string is NO_VALUE, singular, unlike the constant's name.
   */
  public static final InputFieldSelectionValueType NO_VALUES = new InputFieldSelectionValueType(2, "NO_VALUE");
  public static final InputFieldSelectionValueType ALL_VALUES = new InputFieldSelectionValueType(3, "ALL_VALUES");
  
  private InputFieldSelectionValueType(int ord, String rbKey)
  {
    super(ord, rbKey);
  }
  
  /**
   * Returns null for every key, so this class supplies no localized label.
   */
  protected String getStringResource(String rbKey, Locale locale)
  {
    return null;
  }
}
