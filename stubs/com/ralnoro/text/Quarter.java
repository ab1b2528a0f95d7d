// Stand-in for the platform's SAS format library (com.ralnoro.text.Quarter): a year and quarter format.
package com.ralnoro.text;

public class Quarter extends SASDateTimeFormat
{
  public Quarter(String name)
  {
    super(name);
  }
}
