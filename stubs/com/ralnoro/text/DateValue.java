// Stand-in for the platform's SAS format library (com.ralnoro.text.DateValue): a date format.
package com.ralnoro.text;

public class DateValue extends SASDateTimeFormat
{
  public DateValue(String name)
  {
    super(name);
  }
}
