// Stand-in for the platform's SAS format library (com.ralnoro.text.SASDateTimeFormat): the common
// type of the date, quarter, datetime and time formats.
package com.ralnoro.text;

public abstract class SASDateTimeFormat extends SASFormat
{
  protected SASDateTimeFormat(String name)
  {
    super(name);
  }
}
