// Stand-in for the platform's format library (com.ralnoro.text.SASCharacterFormat): the common
// type of the character formats ($CHAR, $w. and the like), which show a value as its text.
package com.ralnoro.text;

import java.text.FieldPosition;

public class SASCharacterFormat extends SASFormat
{
  protected SASCharacterFormat(String name)
  {
    super(name);
  }

  public StringBuffer format(Object value, StringBuffer toAppendTo, FieldPosition pos)
  {
    return toAppendTo.append(value == null ? "" : String.valueOf(value));
  }
}
