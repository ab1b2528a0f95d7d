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

  /** Converts a SAS date value (days since 1960-01-01) to Java epoch milliseconds. */
  public static long SASDateToJavaDate(Double sasDate)
  {
    return SASDateTimeToJavaDate(sasDate.doubleValue() * 86400.0);
  }

  /**
   * Reads a date (01JAN2020, 2020-01-01), datetime (01JAN2020:10:30:00, 2020-01-01T10:30:00) or time
   * (10:30:00) text and returns its SAS value: days for a date format, seconds for the others.
   * @throws IllegalArgumentException when the text is none of these
   */
  public double informat(String text)
  {
    String t = text == null ? "" : text.trim().toUpperCase(java.util.Locale.US);
    String[] patterns = {"ddMMMyyyy:HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "ddMMMyyyy",
        "ddMMMyy", "yyyy-MM-dd", "MM/dd/yyyy", "HH:mm:ss", "HH:mm"};
    for (String pattern : patterns)
    {
      java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(pattern, java.util.Locale.US);
      f.setLenient(false);
      f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
      java.text.ParsePosition pos = new java.text.ParsePosition(0);
      java.util.Date d = f.parse(t.replace("T", pattern.contains("'T'") ? "T" : "T"), pos);
      if (d != null && pos.getIndex() == t.length())
      {
        if (pattern.startsWith("HH"))
        {
          return d.getTime() / 1000.0;
        }
        double seconds = javaDateToSASDateTime(d.getTime());
        return isDateFormat() ? Math.floor(seconds / 86400.0) : seconds;
      }
    }
    throw new IllegalArgumentException("Not a date or time: " + text);
  }

  /** Converts Java epoch milliseconds to a SAS time value (seconds since midnight, in UTC). */
  public static double javaDateToSASTime(long millis)
  {
    double seconds = (millis / 1000.0) % 86400.0;
    return seconds < 0 ? seconds + 86400.0 : seconds;
  }

  /** Converts a SAS time value (seconds since midnight) to Java milliseconds on 1970-01-01 (UTC). */
  public static long SASTimeToJavaDate(double sasTime)
  {
    return Math.round(sasTime * 1000.0);
  }

  /** Converts a SAS time stamp (seconds since 1960-01-01) to Java epoch milliseconds. */
  public static long SASTimeToJavaDate(Double sasTime)
  {
    return SASDateTimeToJavaDate(sasTime.doubleValue());
  }

    // ---- members used by the CRM core
  public java.util.TimeZone getTimeZone() { return formatTimeZone; }
  public void setTimeZone(java.util.TimeZone zone) { setFormatTimeZone(zone); }
}
