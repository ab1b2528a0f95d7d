/*
 * Enumerates the two ways a variable is sourced, FACT with ordinal 1 and CALCULATED with ordinal
 * 2, each carrying a resource key for its label.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

public class VariableSource
  extends EnumeratedType
{
  private static final long serialVersionUID = 0x00004040;

  public static final VariableSource FACT = new VariableSource(1, "VariableSource.Fact.txt");
  public static final VariableSource CALCULATED = new VariableSource(2, "VariableSource.Calc.txt");
  
  public VariableSource(int ord, String strRep)
  {
    super(ord, strRep);
  }

  protected String getStringResource(String rbKey, Locale locale)
  {
    // The key and locale are passed straight to RB and its result returned.
    return RB.getStringResource(rbKey, locale);
  }
}
