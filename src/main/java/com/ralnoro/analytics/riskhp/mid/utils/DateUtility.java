package com.ralnoro.analytics.riskhp.mid.utils;

import com.ralnoro.services.util.DateUtil;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Utility class for handling time based conversion between Java and SAS models.
 * <br/>Java uses milliseconds elapse since Jan 1, 1970. SAS uses 86400 seconds per day
 * since Jan 1, 1960.
 */
public class DateUtility {
  /**
   * Seconds per day, despite the name. For example, 172800 SAS seconds / 86400 = 2.0 days.
   */
  private static final long SECS_TO_DAYS = 86400L;
  /**
   * Joda formatters are immutable and thread-safe, so sharing them statically is fine. Printing a
   * long uses the JVM default time zone, so the printed date depends on that zone.
   */
  private static DateTimeFormatter dateTimeFormat = ISODateTimeFormat.dateTime();
  private static DateTimeFormatter dateFormat = ISODateTimeFormat.date();

  /**
   * Convert java date in milliseconds to SAS date days (not seconds).
   * 
   * @param date
   *          Java date.
   * @return Corresponding SAS date.
   */
  public static double toSasDate(final long date) {
    // Keeps the time of day as a fraction, so noon on day 2 gives 2.5.
    return DateUtil.javaDateToSASDateTime(date, null) / SECS_TO_DAYS;
  }

  /**
   * Convert java date in milliseconds to SAS datetime seconds.
   * 
   * @param date
   *          Java date.
   * @return Corresponding SAS datetime
   */
  public static double toSasDatetime(final long date) {
    return DateUtil.javaDateToSASDateTime(date, null);
  }

  /**
   * Convert SAS date in days to milliseconds used in java.
   * 
   * @param date
   *          SAS date
   * @return Corresponding java date.
   */
  public static long fromSasDate(final double date) {
    // Inverse of toSasDate: day 2.5 becomes 216000 seconds before conversion.
    return DateUtil.SASDateTimeToJavaDate(date * SECS_TO_DAYS, null);
  }

  /**
   * Convert SAS datetime in seconds to milliseconds used in java.
   * 
   * @param dttm
   *          SAS datetime
   * @return Corresponding java date.
   */
  public static long fromSasDatetime(final double dttm) {
    return DateUtil.SASDateTimeToJavaDate(dttm, null);
  }

  /**
   * Get ISO date (yyyy-MM-dd format) from a SAS date value.
   * @param date SAS date.
   * @return iso date.
   */
  public static String ISOFromSasDate(final double date) {
    return dateFormat.print(fromSasDate(date));
  }

  /**
   * Get ISO datetime (yyyy-MM-dd'T'HH:mm:ss.SSSZZ format) from a SAS datetime value.
   * @param date SAS datetime.
   * @return iso datetime.
   */
  public static String ISOFromSasDatetime(final double date) {
    return dateTimeFormat.print(fromSasDatetime(date));
  }
}
