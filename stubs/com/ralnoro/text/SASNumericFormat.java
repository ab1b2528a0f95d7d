// Stand-in for the platform's SAS format library (com.ralnoro.text.SASNumericFormat): the common
// type of the numeric display formats (BEST, COMMA, DOLLAR, PERCENT, w.d).
package com.ralnoro.text;

public abstract class SASNumericFormat extends SASFormat
{
  protected SASNumericFormat(String name)
  {
    super(name);
  }

  // ---- members used by the results package viewer
  /** Reads a value written in this format (commas, a dollar sign, a percent sign); -1 where it is no number. */
  public Double informat(String value)
  {
    String s = value == null ? "" : value.trim().replace(",", "").replace("$", "");
    boolean percent = s.endsWith("%");
    if (percent)
      s = s.substring(0, s.length() - 1).trim();
    try
    {
      double d = Double.parseDouble(s);
      return Double.valueOf(percent ? d / 100 : d);
    }
    catch (NumberFormatException e)
    {
      return Double.valueOf(-1);
    }
  }
}
