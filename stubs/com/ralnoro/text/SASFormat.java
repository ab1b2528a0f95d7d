// Stand-in for the platform's SAS format library (com.ralnoro.text.SASFormat): getInstance reads a
// format name such as DATE9. or DATETIME20. and returns the format of its family.
package com.ralnoro.text;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SASFormat
{
  /** name, width, decimals: DATE9. or $CHAR10 or COMMA12.2 or 9. */
  private static final Pattern SPEC = Pattern.compile("(\\$?[A-Z_]*?)(\\d*)\\.?(\\d*)");

  private static final Set<String> DATES = names("DATE", "DAY", "DDMMYY", "MMDDYY", "YYMMDD", "MMYY", "YYMM",
      "MONYY", "YYMON", "MONNAME", "MONTH", "YEAR", "WEEKDATE", "WEEKDATX", "WEEKDAY", "DOWNAME", "WORDDATE",
      "WORDDATX", "JULIAN", "JULDAY", "WEEKU", "WEEKV", "WEEKW", "NLDATE", "NLDATEMN");
  private static final Set<String> QUARTERS = names("YYQ", "YYQR", "QTR", "QTRR");
  private static final Set<String> DATETIMES = names("DATETIME", "DATEAMPM", "DTDATE", "DTMONYY", "DTWKDATX",
      "DTYEAR", "DTYYQC", "MDYAMPM", "NLDATM");
  private static final Set<String> TIMES = names("TIME", "TIMEAMPM", "HHMM", "HOUR", "MMSS", "TOD", "NLTIME");

  private final String name;
  private int width;

  protected SASFormat(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public int getWidth()
  {
    return width;
  }

  public boolean isCharacterFormat()
  {
    return name.startsWith("$");
  }

  /** Formats a value; the families without their own rule show it as text. */
  public String format(Object value)
  {
    return String.valueOf(value);
  }

  public static SASFormat getInstance(String name, int width)
  {
    return getInstance(name + width + ".");
  }

  public static SASFormat getInstance(String name, int width, int decimals)
  {
    return getInstance(name + width + "." + decimals);
  }

  /**
   * Returns the format that the name stands for: a DateValue, Quarter, DateTimeValue or TimeValue
   * for the date, quarter, datetime and time families, null for a format of another family.
   * @throws IllegalArgumentException when the text is no format name
   */
  public static SASFormat getInstance(String spec)
  {
    Matcher m = SPEC.matcher(spec == null ? "" : spec.trim().toUpperCase());
    if (!m.matches())
    {
      throw new IllegalArgumentException("Not a format name: " + spec);
    }
    String family = m.group(1);
    if (DATES.contains(family) || DATES.contains(stripSeparator(family)))
    {
      return withWidth(new DateValue(family), m.group(2));
    }
    if (QUARTERS.contains(family) || QUARTERS.contains(stripSeparator(family)))
    {
      return withWidth(new Quarter(family), m.group(2));
    }
    if (DATETIMES.contains(family))
    {
      return withWidth(new DateTimeValue(family), m.group(2));
    }
    if (TIMES.contains(family))
    {
      return withWidth(new TimeValue(family), m.group(2));
    }
    return null;
  }

  private static SASFormat withWidth(SASFormat f, String width)
  {
    f.width = width.isEmpty() ? 0 : Integer.parseInt(width);
    return f;
  }

  /** DDMMYYD, YYQC and the like name their separator (B, C, D, N, P, S) by a last letter. */
  private static String stripSeparator(String family)
  {
    return family.length() > 3 && "BCDNPS".indexOf(family.charAt(family.length() - 1)) >= 0
        ? family.substring(0, family.length() - 1) : family;
  }

  private static Set<String> names(String... names)
  {
    return new HashSet<String>(Arrays.asList(names));
  }
}
