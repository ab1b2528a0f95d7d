// Stand-in for the platform's SAS format library (com.ralnoro.text.SASDateTimeFormat): the common
// type of the date, quarter, datetime and time formats.
package com.ralnoro.text;

public abstract class SASDateTimeFormat extends SASFormat
{
  protected SASDateTimeFormat(String name)
  {
    super(name);
  }

  /** Seconds from the SAS epoch (1960-01-01) to the Java epoch (1970-01-01). */
  private static final double EPOCH_OFFSET_SECONDS = 315619200.0;

  /** Converts a SAS datetime value (seconds since 1960-01-01) to Java epoch milliseconds. */
  public static long SASDateTimeToJavaDate(double sasDateTime)
  {
    return Math.round((sasDateTime - EPOCH_OFFSET_SECONDS) * 1000.0);
  }

  /** Converts a SAS date value (days since 1960-01-01) to Java epoch milliseconds. */
  public static long SASDateToJavaDate(double sasDate)
  {
    return SASDateTimeToJavaDate(sasDate * 86400.0);
  }

  /** Converts Java epoch milliseconds to a SAS date value (whole days since 1960-01-01, in UTC). */
  public static double javaDateToSASDate(long millis)
  {
    return Math.floor(javaDateToSASDateTime(millis) / 86400.0);
  }

  /** Converts Java epoch milliseconds to a SAS datetime value (seconds since 1960-01-01). */
  public static double javaDateToSASDateTime(long millis)
  {
    return millis / 1000.0 + EPOCH_OFFSET_SECONDS;
  }

  /** The zone the formatted values are shown in; the values here are taken as UTC. */
  protected java.util.TimeZone formatTimeZone = java.util.TimeZone.getTimeZone("UTC");

  public void setFormatTimeZone(java.util.TimeZone zone)
  {
    this.formatTimeZone = zone;
  }

  /** The date and time formats' descriptions (base names only, see SASFormat). */
  public static FormatDescription[] getDescriptions()
  {
    return dateTimeDescriptions();
  }
}
