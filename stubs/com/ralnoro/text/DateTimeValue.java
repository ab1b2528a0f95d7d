// Stand-in for the platform's SAS format library (com.ralnoro.text.DateTimeValue): a datetime format.
package com.ralnoro.text;

public class DateTimeValue extends SASDateTimeFormat
{
  public DateTimeValue(String name)
  {
    super(name);
  }
}
