/*
 * Each entry pairs a numeric key with built-in English text and a flag. getLocalizedMessage turns
 * the key into a resource-bundle key, fetches the translated text and fills in arguments with
 * MessageFormat. The bundle is loaded once into a static field when the enum class initializes,
 * and all entries share it. A missing bundle key yields an empty string, which
 * TimeIntervalException treats as no localized text and replaces with its fallback.
 */
package com.ralnoro.analytics.timeseries.interval;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class defines an enum for all messages built into the Java code.  Each message has a message key, a message text and
 * a flag telling whether it takes parameters. The text attribute is the default message (en-us) for the message. Localized text
 * is looked up in the resources bundle using the message key.
 * See the {@link com.ralnoro.analytics.timeseries.interval.TimeIntervalException} class for a method to retrieve the localized text for the message.
 *
 */
public enum TimeIntervalMessage
{
  /**
   * The number, not the constant name, selects the bundle text, so renumbering an entry links it
   * to different translated text, and two entries with one number would share the same text.
   */
  COULD_NOT_CREATE_INTERVAL(1, "Could not create interval", false),
  ALL_DAYS_DEFINED_AS_WEEKEND(2, "All days in week are defined as weekend", false),
  INVALID_INTERVAL(3, "Invalid interval", false),
  NOT_SIMPLE_INTERVAL(4, "Not a simple interval", false),
  DATE_TIME_UNKNOWN(5, "The system cannot determine whether the time interval contains date or date-time values", false),
  INVALID_CUSTOM_INTERVAL_P(6, "One or more custom interval names are not valid", true),
  CALCULATION_FAILED_WITH_CUSTOM_INTERVAL_P(8, "Calculation could not be performed with custom interval", true),
  CALCULATION_FAILED_WITH_INTERVAL_P(9, "Calculation could not be performed with interval", true),
  UNABLE_TO_DETECT_INTERVAL(22, "Unable to detect time interval", false),
  CANNOT_READ_INTERVALDS_OPTION(23, "Custom intervals are not available because the INTERVALDS option is unknown", false),
  CANNOT_READ_CUSTOM_INTERVAL_DATASET_P(24, "Custom interval not available because data set specified in INTERVALDS option could not be read", true),
  CANNOT_GET_CUSTOM_INTERVAL_FORMAT_P(25, "The format associated with custom interval could not be read", true),

  CANNOT_GET_VARSPEC(30, "Variable specification is not available", false),
  CANNOT_GET_WORKSPACE(31, "Workspace session is not available", false),
  ERROR_READING_CUSTOM_INTERVAL_DATA_P(32, "An error occurred reading user defined custom time intervals.", true),
  CANNOT_GET_TIMEID_GRAPHS(33, "Could not get timeid graphs", false),
  INVALID_WEEKEND_DAYS_P(34, "Invalid weekend days", true),
  INVALID_BASE_TYPE_P(35, "Invalid time interval", true),
  INVALID_MULTIPLIER_P(36, "Invalid interval multiplier", true),
  INVALID_SHIFT_P(37, "Invalid interval shift", true),
  CANNOT_GET_QUERY_RESULTS(38, "Could not get results from application server", false),
  MISSING_WEEKEND_DAYS(39, "Weekend not specified for weekday time interval", false),
  MISSING_BASE_TYPE(40, "The base time interval is not specified", false),
  ERROR_IN_SUBMIT(41, "Interval analysis could not be submitted", false),
  CANNOT_GET_INTERVAL_DATA_RESULTS(48, "Could not get interval data results from application server", false),
  CANNOT_GET_MINXMAX_DATA_RESULTS(49, "Could not get time id minimum and maximum from application server", false),
  CANNOT_GET_TID_FREQ_DATA_RESULTS(50, "Could not get time id frequency data from application server", false),

  INTERVAL_NOT_DETECTED_SOME_BYGROUPS(69, "The time interval could not be detected for one or more by-groups", false),

  UNABLE_TO_DETECT_INTERVAL_P(71, "Unable to detect time interval.", true),
  INTERVAL_WARNINGS(72, "Warnings were generated concerning the time interval.", true),

  INVALID_DATA_SET_NAME_P(102, "Invalid data set name", true),

  INVALID_EVENT_KEYWORD_P(165, "Invalid event keyword", true),

  /**
   * The built-in text has no placeholders; arguments appear only through the .fmt bundle text.
   */
  MULTIPLE_INTERVALS_DETECTED_P(220, "time intervals were detected.  The smallest is. The largest is. was detected most frequently, in percent of the units.", true),

  ERROR_IN_INTERVAL_DETECTION(221, "An error occurred in the interval detection procedure", true),

  GAPS_DETECTED(239, "Gaps were detected in the values of the time ID variable", false),
  DUPLICATE_VALUES(242, "The time ID variable has duplicate values", false),
  DUPLICATE_OR_INCONSISTENT(243, "The time ID variable has duplicate values or an inconsistent time interval", false),
  INTERVAL_ERROR_NO_LOG(244, "An error occurred detecting the time interval.  The SAS log is not available", false),
  UNABLE_TO_VALIDATE_INTERVAL_P(245, "Unable to validate the time interval", true),
  MISSING_OR_INVALID_VALUES(246, "Missing or invalid values were found", false),
  TIMEID_NOT_SORTED(247, "The Time ID values are not sorted", false),
  LESS_THAN_3_VALUES(248, "The Time ID has fewer than three values", false),
  INTERVAL_INCONSISTENT_WITH_DATA(249, "The specified time interval is not consistent with the data", false),
  SEE_SAS_LOG(256, "See the SAS log for additional messages", false),

  MISSING_TIME_ID(301, "Time ID is not defined", false),

  CONNECTION_NOT_AVAILABLE_FOR_DATA_QUERIES(308, "Connection not available for data queries", false),
  LANGUAGE_SERVICE_NOT_AVAILABLE(309, "Language service is not available", false),
  TIME_VALUES_NOT_SUPPORTED(789, "Time values are not supported", false),

  TIMEID_PROCEDURE_FAILED(791, "An error occurred in the timeid procedure", false),
  TID_DATE_TIME_UNKNOWN(792, "The system cannot determine whether the Time ID contains date or date-time values", false),
  DATE_INTERVAL_DATETIME_DATA(793, "A date interval was used with date-time data", false),
  DATETIME_INTERVAL_DATE_DATA(800, "A date-time interval was used with date date", false),
  INVALID_FORMAT_SPEC(801, "Not a valid format", false),
  /**
   * messageText() returns this {0} unformatted; arguments are substituted only on the localized
   * path.
   */
  MISSING_BEGIN_VARIABLE_P(802, "Custom interval dataset {0} is missing required variable BEGIN", true),
  PROBLEMS_WITH_TIMEID_P(803, "Variable {0} cannot be used as Time Id.", true);

  private final int messageKey;
  private final String messageText;
  private final boolean useParam;
  /**
   * getBundle throws MissingResourceException if the bundle cannot be found, and since this runs
   * during enum initialization, the enum then fails to initialize.
   */
  private static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.timeseries.interval.resources");

  TimeIntervalMessage(int messageKey, String messageText, boolean useParam)
  {
    this.messageKey = messageKey;
    this.messageText = messageText;
    this.useParam = useParam;
  }

  public String messageText()
  {
    return messageText;
  }

  public int messageKey()
  {
    return messageKey;
  }

  /**
   * getLocalizedMessage does not check this flag; whether the .fmt key is used depends only on
   * whether arguments are passed.
   */
  public boolean useParam()
  {
    return useParam;
  }

  /**
   * Builds the key as "TimeIntervalMessage." plus the key in hex, uppercased and zero-padded to
   * four digits, then ".fmt" if arguments are given, then ".txt". For example, key 220 with
   * arguments gives "TimeIntervalMessage.00DC.fmt.txt", and key 803 with no arguments gives
   * "TimeIntervalMessage.0323.txt".
   */
  public String getLocalizedMessage(Object[] messageArgs)
  {
    String l10nMsg = "";
    boolean useMessageFormat = false;
    StringBuffer sb = new StringBuffer();
    sb.append("TimeIntervalMessage.");
    String key = Integer.toHexString(messageKey);
    // Hex strings of four or more digits get no padding; one to three digits get leading zeros, so
    // "dc" becomes "00dc" before uppercasing.
    if (key.length() < 4)
    {
      sb.append("0000".substring(0, 4 - key.length()));
    }
    sb.append(key.toUpperCase());
    // Null and empty argument arrays both select the plain key and skip formatting.
    if (messageArgs != null && messageArgs.length > 0)
    {
      useMessageFormat = true;
      sb.append(".fmt");
    }
    sb.append(".txt");

    try
    {
      l10nMsg = RB.getString(sb.toString());
      // If there are message arguments then use message format
      if (useMessageFormat)
      {
        // MessageFormat treats single quotes in the bundle text as quoting, so a literal
        // apostrophe there must be written as two.
        l10nMsg = MessageFormat.format(l10nMsg, messageArgs);
      }
    } catch (MissingResourceException mrex)
    {
      // An empty result tells TimeIntervalException to use its fallback text.
      l10nMsg = "";
    }

    return l10nMsg;
  }
}
