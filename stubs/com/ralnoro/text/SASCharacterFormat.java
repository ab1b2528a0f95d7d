// Stand-in for the platform's SAS format library (com.ralnoro.text.SASCharacterFormat): the common
// type of the character formats ($CHAR, $w.), which the flow code tells apart from the others.
package com.ralnoro.text;

public abstract class SASCharacterFormat extends SASFormat
{
  protected SASCharacterFormat(String name)
  {
    super(name);
  }
}
