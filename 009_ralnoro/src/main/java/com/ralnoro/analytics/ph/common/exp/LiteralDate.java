package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.ex.DateFormatInvalidSemanticException;
import com.ralnoro.analytics.ph.common.exp.ex.SemanticException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.antlr.runtime.Token;

/**
 * Date literal.
 */
public class LiteralDate extends CompiledTree {
  /**
   * Value of this literal.
   */
  private Calendar m_val;

  public LiteralDate(Token tok) {
    super(tok);
  }

  public Calendar getValue() {
    return m_val;
  }

  /**
   * Parsing happens here, so getValue returns null until computeNodeType has run, and a malformed
   * literal fails at compile time.
   */
  @Override
  protected ParseTreeType computeNodeType(
      ParseTreeCompileContext cxt) {
    m_val =
        parseDateLiteral(this, getText());
    return setDataType(ParseTreeType.DATE);
  }

  /**
   * Parses a quoted date/datetime literal ending in d or dt (in either case),
   * and returns a calendar object in the GMT time zone.
   *
   * Accepted formats of the quoted text:
   * Pattern                                 Notes
   * =============================================================================================================
   * 'ddMMMyyyy:HH:mm:ss'                    SAS datetime.
   * 'ddMMMyyyy'                             SAS date; the time is 00:00:00.
   * 'yyyy-MM-dd[THH:mm:ss[.SSS]]'           ISO 8601; the fraction of a second is ignored.
   * =============================================================================================================
   *
   * @param parseNode
   *          The parse node that contains this string that is being parsed (for error messages).
   * @param strVal
   *          The string to parse.
   * @return A calendar that represents the date/datetime in the string parameter, in GMT.
   * @throws SemanticException
   *           An exception is shown to the user if the string does not match the specified formats, specified above.
   */
  public static Calendar parseDateLiteral(
      CompiledTree parseNode, String strVal)
          throws SemanticException {
    // strVal must not be null. For example, "'05MAR2021'd" becomes "05MAR2021" once the opening
    // quote and the closing "'d" are removed.
    int len = strVal.length();
    if (strVal.startsWith("'") || strVal.startsWith("\"")) {
      if (len > 2) {

        // This substring removes the opening quote of the literal.
        strVal = strVal.substring(1, len);
      }
      len = strVal.length();
      // The closing quote is checked independently of which quote opened the literal. The suffix
      // letters may be in either case but not mixed, so "'dT" is rejected.
      if (len > 2) {
        if (strVal.endsWith("'dt") ||
            strVal.endsWith("\"dt") ||
            strVal.endsWith("'DT") ||
            strVal.endsWith("\"DT")) {
          strVal = strVal.substring(0, len - 3);
        } else if (strVal.endsWith("'d") ||
            strVal.endsWith("\"d") ||
            strVal.endsWith("'D") ||
            strVal.endsWith("\"D")) {
          strVal = strVal.substring(0, len - 2);
        } else {
          throw new DateFormatInvalidSemanticException(
              parseNode, strVal);
        }

        // Literals are always read in GMT, whatever zone the client or server uses.
        TimeZone tz = findTimeZone("GMT");
        return parseDateString(parseNode, strVal, tz);
      }
    }
    // Text with no leading quote, or too short to hold a body and a suffix, ends here with an
    // assertion exception rather than a DateFormatInvalidSemanticException.
    throw new RDMAssertionException(
        "Invalid date/datetime literal");
  }

  /**
   * Formats are tried in the order ISO 8601, SAS datetime, SAS date, and the first that parses
   * wins. Only the last IOException is attached to the thrown exception. A SemanticException from
   * createCalendar, for example for "2021-02-30", propagates at once and the remaining formats are
   * not tried.
   */
  public static Calendar parseDateString(
      CompiledTree parseNode, String strVal, TimeZone tz)
          throws SemanticException {
    Calendar result = null;
    Exception exception = null;
    try {
      result = parseTimeAsXML(parseNode, strVal, tz);
    } catch (IOException ex) {
      exception = ex;
    }
    if (exception != null) {
      exception = null;
      try {
        result = parseTimeAsSASDatetime(parseNode,
            strVal, tz);
      } catch (IOException ex) {
        exception = ex;
      }
    }
    if (exception != null) {
      exception = null;
      try {
        result = parseTimeAsSASDate(parseNode,
            strVal, tz);
      } catch (IOException ex) {
        exception = ex;
      }
    }
    if (exception != null) {
      throw new DateFormatInvalidSemanticException(parseNode,
          strVal, exception);
    }
    return result;
  }

  /**
   * Creates a calendar object with the specified values. The calendar is non-lenient and each
   * field is range-checked; a call to Calendar.getTimeInMillis() rejects combinations such as
   * February 30. The fields are set in GMT, after which the calendar is switched to the given time zone.
   *
   * @param year
   *          The year as an int.
   * @param month
   *          The month as an int (0-11 inclusive).
   * @param day
   *          The day as an int (1 is the first day of the month).
   * @param hour
   *          The hour as an int (0-11 are AM, 12-23 are PM).
   * @param minute
   *          The minute as an int.
   * @param second
   *          The second as an int.
   * @param timeZone
   *          The time zone of the returned calendar.
   *
   * @return If year, month, day, hour, minute, and second are valid values, then a non-null calendar object is returned
   *         in the given time zone. If year is 0, or any other value is -1 or out of range, then returns null.
   */
  public static Calendar createCalendar(int year, int month,
      int day, int hour, int minute, int second,
      TimeZone timeZone) {
    // The calendar starts at the current instant, so every field, milliseconds included, is
    // overwritten before use.
    Calendar result =
        new GregorianCalendar();
    // Non-lenient mode makes getTimeInMillis throw instead of rolling an invalid date forward.
    result.setLenient(false);
    result.setTimeZone(
        TimeZone.getTimeZone("GMT"));
    result.set(Calendar.MILLISECOND, 0);

    // Only 0 is rejected here; negative years are not checked.
    if (year == 0) {
      return null;
    } else {
      result.set(Calendar.YEAR, year);
    }

    if (month == -1) {
      return null;
    } else if (month >= result.getActualMinimum(
        Calendar.MONTH) &&
        month <= result.getActualMaximum(
            Calendar.MONTH)) {
      result.set(Calendar.MONTH, month);
    } else {
      return null;
    }

    if (day == -1) {
      return null;
    } else if (day >= result.getActualMinimum(
        Calendar.DAY_OF_MONTH) &&
        day <= result.getActualMaximum(
            Calendar.DAY_OF_MONTH)) {
      result.set(Calendar.DATE, day);
    } else {
      return null;
    }

    if (hour == -1) {
      return null;
    } else if (hour >= result.getActualMinimum(
        Calendar.HOUR_OF_DAY) &&
        hour <= result.getActualMaximum(
            Calendar.HOUR_OF_DAY)) {
      result.set(Calendar.HOUR_OF_DAY, hour);
    } else {
      return null;
    }

    if (minute == -1) {
      return null;
    } else if (minute >= result.getActualMinimum(
        Calendar.MINUTE) &&
        minute <= result.getActualMaximum(
            Calendar.MINUTE)) {
      result.set(Calendar.MINUTE, minute);
    } else {
      return null;
    }

    if (second == -1) {
      return null;
    } else if (second >= result.getActualMinimum(
        Calendar.SECOND) &&
        second <= result.getActualMaximum(
            Calendar.SECOND)) {
      result.set(Calendar.SECOND, second);
    } else {
      return null;
    }

    // Check if it is an illegal date. Illegal dates are things like Feb 31
    // That are normally not caught by the Calendar class.
    result.setTimeZone(timeZone);
    try {
      // The result is discarded; the call only triggers the non-lenient validation.
      result.getTimeInMillis();
    } catch (IllegalArgumentException e) {
      return null;
    }

    return result;
  }

  /**
   * Use for signaling an error while parsing a datetime string.
   * Creates a calendar object with the specified values, and throws an exception
   * if the values do not form a valid date.
   *
   * For a more detailed description for this method, see LiteralDate.createCalendar(int year, int month,
   * int day, int hour, int minute, int second, TimeZone timeZone).
   *
   * @param parseNode
   *          The parse node that contains this string that is being parsed (for error messages).
   * @param strVal
   *          The string being parsed. Used for throwing an exception with a useful error message.
   * @throws SemanticException
   *           Thrown if the values do not form a valid date.
   */
  protected static Calendar createCalendar(
      CompiledTree parseNode, String strVal, int year,
      int month, int day, int hour, int minute,
      int second, TimeZone timeZone)
          throws SemanticException {
    // Turns the null result into a user-facing exception that names strVal.
    Calendar result = createCalendar(year, month, day,
        hour, minute, second, timeZone);
    if (null == result) {
      throw new DateFormatInvalidSemanticException(
          parseNode, strVal);
    }
    return result;
  }

  /**
   * Parses a string that is formatted according to an extended ISO 8601 format.
   *
   * The format is 'yyyy-MM-dd[THH:mm:ss[.SSS]]'.
   *
   * The fractional portion of a second is an optional period, followed by three characters.
   *
   * @param parseNode
   *          The parse node that contains this string that is being parsed (for error messages).
   * @param strVal
   *          The string to parse.
   * @param tz
   *          The timezone.
   * @return A calendar that represents the time value in the string parameter.
   * @throws IOException Thrown if the string does not adhere to extended ISO 8601 format.
   */
  private static Calendar parseTimeAsXML(
      CompiledTree parseNode, String strVal,
      TimeZone tz)
          throws IOException, SemanticException {
    StringReader reader =
        new StringReader(strVal);
    int year = 0;
    int month = 0;
    int day = 0;
    int hour = 0;
    int minute = 0;
    int second = 0;

    // Parse the date
    year = readDigits(reader, 4);
    readChar(reader, '-');
    month = readDigits(reader, 2);
    readChar(reader, '-');
    day = readDigits(reader, 2);

    // Eat T
    reader.mark(1);
    if (reader.read() == 'T') {
      // Optional time portion:
      // Parse the hour, minute, and second
      hour = readDigits(reader, 2);
      readChar(reader, ':');
      minute = readDigits(reader, 2);
      readChar(reader, ':');
      second = readDigits(reader, 2);

      // Optional second fraction of three characters; it is ignored.
      reader.mark(1);
      // Any three characters are accepted after the period, digits or not; fewer than three
      // throws.
      if (reader.read() == '.') {
        if (reader.read() == -1 ||
            reader.read() == -1 ||
            reader.read() == -1)
          throw new IOException(
              "Unsupported characters in LiteralDate");
      } else {
        reader.reset();
      }
    } else {
      reader.reset();
    }

    // Trailing text raises IOException, which lets parseDateString fall through to the SAS
    // formats.
    if (reader.read() != -1)
      throw new IOException(
          "Unsupported characters in LiteralDate");
    // Calendar months are zero-based, so "03" becomes 2 (March).
    return createCalendar(parseNode, strVal, year,
        month - 1, day, hour, minute, second, tz);
  }

  private static int getMonthFromString(
      String strMonth)
          throws IOException {
    // Matching ignores case and returns 1 to 12; for example, "mar" gives 3.
    String[] monthNames =
        new String[] {
            "Jan",
            "Feb",
            "Mar",
            "Apr",
            "May",
            "Jun",
            "Jul",
            "Aug",
            "Sep",
            "Oct",
            "Nov",
            "Dec" };

    for (int ndx = 0; ndx < monthNames.length; ndx++) {
      if (strMonth.equalsIgnoreCase(
          monthNames[ndx])) {
        return ndx + 1;
      }
    }

    throw new IOException(
        "Unsupported month name in LiteralDate");
  }

  /**
   * Parse out the date portion from StringReader and return it as an array.
   *
   * @param reader
   *          The reader positioned at the start of a 'ddMMMyyyy' date.
   * @return An array, which contains year, month, and day.
   * @throws IOException
   *           Thrown if the date cannot be read.
   */
  private static int[] readSASDate(
      StringReader reader)
          throws IOException {
    int year = 0;
    int month = 0;
    int day = 0;

    // The day must be exactly two digits: "05MAR2021" parses and "5MAR2021" does not.
    day = readDigits(reader, 2);
    char[] strMonth = new char[3];
    // read can return fewer than three characters without returning -1. The unfilled slots stay
    // zero, so the name lookup then fails with IOException.
    if (reader.read(
        strMonth, 0, 3) == -1) {
      throw new IOException(
          "Unable to retrieve month in LiteralDate");
    }
    month = getMonthFromString(
        String.copyValueOf(strMonth));
    year = readDigits(reader, 4);

    return new int[] { year, month, day };
  }

  /**
   * Parses a string that is formatted as a SAS datetime.
   *
   * The format is 'ddMMMyyyy:HH:mm:ss'.
   *
   * @param parseNode
   *          The parse node that contains this string that is being parsed (for error messages).
   * @param strVal
   *          The string to parse.
   * @param tz
   *          The timezone.
   * @return A calendar that represents the time value in the string parameter.
   * @throws IOException Thrown if the string does not adhere to the SAS datetime format.
   */
  private static Calendar parseTimeAsSASDatetime(
      CompiledTree parseNode, String strVal, TimeZone tz)
          throws IOException, SemanticException {
    // For example, "05MAR2021:14:07:09" gives 5 March 2021 at 14:07:09.
    StringReader reader =
        new StringReader(strVal);
    int year = 0;
    int month = 0;
    int day = 0;
    int hour = 0;
    int minute = 0;
    int second = 0;

    // Parse the date
    int[] dateParts =
        readSASDate(reader);
    year = dateParts[0];
    month = dateParts[1];
    day = dateParts[2];

    // Parse out the time
    readChar(reader, ':');
    hour = readDigits(reader, 2);
    readChar(reader, ':');
    minute = readDigits(reader, 2);
    readChar(reader, ':');
    second = readDigits(reader, 2);

    if (reader.read() != -1)
      throw new IOException(
          "Unexpected characters in LiteralDate");
    return createCalendar(parseNode, strVal, year,
        month - 1, day, hour, minute, second, tz);
  }

  /**
   * Parses a string that is formatted as a SAS date.
   *
   * The format is 'ddMMMyyyy'.
   *
   * @param parseNode
   *          The parse node that contains this string that is being parsed (for error messages).
   * @param strVal
   *          The string to parse.
   * @param tz
   *          The timezone.
   * @return A calendar that represents the time value in the string parameter.
   * @throws IOException Thrown if the string does not adhere to the SAS date format.
   */
  private static Calendar parseTimeAsSASDate(
      CompiledTree parseNode, String strVal, TimeZone tz)
          throws IOException, SemanticException {
    // Hour, minute and second stay 0, so the result is midnight in tz.
    StringReader reader =
        new StringReader(strVal);
    int year = 0;
    int month = 0;
    int day = 0;
    int hour = 0;
    int minute = 0;
    int second = 0;

    // Parse the date
    int[] dateParts =
        readSASDate(reader);
    year = dateParts[0];
    month = dateParts[1];
    day = dateParts[2];

    if (reader.read() != -1) {
      throw new IOException(
          "Unexpected characters in LiteralDate");
    }
    return createCalendar(parseNode, strVal, year,
        month - 1, day, hour, minute, second, tz);
  }

  /**
   * Reads exactly nDigits digits, most significant first. For "2021" with nDigits 4, index runs
   * 1000, 100, 10, 1, giving 2000 + 0 + 20 + 1 = 2021. Too few digits, or a non-digit, throws
   * IOException.
   */
  private static int readDigits(
      StringReader reader, int nDigits)
          throws IOException {
    int result = 0;
    int index = 1;
    int curInt;
    char curChar;

    for (int ndx = 1; ndx < nDigits; ndx++) {
      index *= 10;
    }

    while (index > 0) {
      if ((curInt = reader.read()) == -1 ||
          !Character.isDigit(
              curChar = (char) curInt)) {
        throw new IOException(
            "Unable to read " + nDigits +
                " digits");
      }

      // Racked-up position
      result +=
          index *
              Character.digit((char) curInt, 10);

      // We're done
      if (1 == index)
        break;

      // Shift
      index /= 10;
    }

    return result;
  }

  /**
   * Consumes one character, which must equal expectedChar exactly, case included.
   */
  private static void readChar(
      StringReader reader, char expectedChar)
          throws IOException {
    char curChar;
    int curInt;

    if ((curInt = reader.read()) == -1 ||
        (curChar = (char) curInt) != expectedChar) {
      throw new IOException(
          "Unable to read expected character " +
              expectedChar);
    }
  }

  /**
   * Finds the desired TimeZone object.  An unknown identifier resolves to GMT; in that case
   * null is returned unless the identifier itself contains "GMT".
   * @param id The timezone identifier.  GMT time format is GMT[+|-]hh[:]mm.
   * @return The TimeZone object, or null if the specified time zone does not exist.
   */
  public static TimeZone findTimeZone(
      String id) {
    if (null == id) {
      return null;
    }

    // TimeZone.getTimeZone returns GMT for identifiers it does not recognize, so a GMT result is
    // ambiguous.
    TimeZone tz =
        TimeZone.getTimeZone(id);

    // "UTC" resolves to the ID "UTC", not "GMT", so it is returned here.
    if (!tz.getID().equals("GMT")) {
      return tz;
    }

    // Resolved to GMT without asking for it: the id was not recognized
    if (-1 == id.indexOf("GMT")) {
      return null;
    }

    return tz;
  }
}
