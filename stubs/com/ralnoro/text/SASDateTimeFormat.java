// Stand-in for the platform's SAS format library (com.ralnoro.text.SASDateTimeFormat): the common
// type of the date, quarter, datetime and time formats.
package com.ralnoro.text;

public abstract class SASDateTimeFormat extends SASFormat
{
  protected SASDateTimeFormat(String name)
  {
    super(name);
  }

    // ---- members used by the forecasting parts
    public static <T> T SASDateTimeToJavaDate(double a0) { return null; }
    public static <T> T getDescriptions() { return null; }
    public static <T> T javaDateToSASDate(long a0) { return null; }
    public static <T> T javaDateToSASDateTime(long a0) { return null; }
    public <T> T setFormatTimeZone(java.util.TimeZone a0) { return null; }
}
