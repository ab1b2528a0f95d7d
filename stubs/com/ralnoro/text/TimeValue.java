// Stand-in for the platform's SAS format library (com.ralnoro.text.TimeValue): a time format.
package com.ralnoro.text;

public class TimeValue extends SASDateTimeFormat
{
  public TimeValue(String name)
  {
    super(name);
  }
}
