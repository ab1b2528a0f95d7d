// Stand-in for the platform's SAS format library (com.ralnoro.text.SASNumericFormat): the common
// type of the numeric display formats (BEST, COMMA, DOLLAR, PERCENT, w.d).
package com.ralnoro.text;

public abstract class SASNumericFormat extends SASFormat
{
  protected SASNumericFormat(String name)
  {
    super(name);
  }
}
