// Stand-in for the platform's SAS format library (com.ralnoro.text.SASFormat): getInstance reads a
// format name such as DATE9. or DATETIME20. and returns the format of its family.
package com.ralnoro.text;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public abstract class SASFormat extends java.text.Format implements SASFormatInterface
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

  protected SASFormat(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  /** The family of the format, its name without width and decimals. */
  public String getBaseFormatName()
  {
    Matcher m = SPEC.matcher(name == null ? "" : name.trim().toUpperCase());
    return m.matches() ? m.group(1) : name;
  }

  /**
   * Returns the format that the name stands for: a SASCharacterFormat for a $ format, a DateValue,
   * Quarter, DateTimeValue or TimeValue for the date, quarter, datetime and time families, null for a
   * format of another family.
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
    if (family.startsWith("$"))
    {
      return new SASCharacterFormat(family);
    }
    if (DATES.contains(family) || DATES.contains(stripSeparator(family)))
    {
      return new DateValue(family);
    }
    if (QUARTERS.contains(family) || QUARTERS.contains(stripSeparator(family)))
    {
      return new Quarter(family);
    }
    if (DATETIMES.contains(family))
    {
      return new DateTimeValue(family);
    }
    if (TIMES.contains(family))
    {
      return new TimeValue(family);
    }
    return null;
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
  private static final Pattern FORMAT = Pattern.compile("([A-Za-z$]*?)(\\d*)\\.(\\d*)");

  /**
   * Whether the text is a format name (a date, time or numeric format such as DATE9., BEST12. or 8.2).
   * @throws IllegalArgumentException when it is none
   */
  public static boolean isValidFormat(String format, Locale locale)
  {
    String f = format == null ? "" : format.trim();
    if (!SPEC.matcher(f.toUpperCase()).matches() && !FORMAT.matcher(f).matches())
    {
      throw new IllegalArgumentException("Not a format name: " + format);
    }
    return true;
  }

  /**
   * The formatter for a numeric format such as BEST12., COMMA10.2, DOLLAR12.2, PERCENT8.1 or 8.3;
   * other names are read as plain numbers with the decimals given.
   */
  public static SASFormat getInstance(String format, Locale locale)
  {
    Matcher m = FORMAT.matcher(format == null ? "" : format.trim());
    String name = m.matches() ? m.group(1).toUpperCase(Locale.US) : "BEST";
    int decimals = m.matches() && !m.group(3).isEmpty() ? Integer.parseInt(m.group(3)) : -1;
    NumberFormat nf;
    if (name.startsWith("DOLLAR"))
    {
      nf = NumberFormat.getCurrencyInstance(Locale.US);
    }
    else
    {
      nf = NumberFormat.getNumberInstance(locale);
      nf.setGroupingUsed(name.startsWith("COMMA") || name.startsWith("NLNUM"));
    }
    if (decimals >= 0)
    {
      nf.setMinimumFractionDigits(decimals);
      nf.setMaximumFractionDigits(decimals);
    }
    else if (!name.startsWith("DOLLAR"))
    {
      nf.setMaximumFractionDigits(8);
    }
    Numeric numeric = new Numeric(name, nf, name.startsWith("PERCENT"));
    ((SASFormat) numeric).decimalWidth = Math.max(decimals, 0);
    return numeric;
  }

  /** A numeric display format. */
  private static final class Numeric extends SASNumericFormat
  {
    private final NumberFormat numberFormat;
    private final boolean percent;

    Numeric(String name, NumberFormat numberFormat, boolean percent)
    {
      super(name);
      this.numberFormat = numberFormat;
      this.percent = percent;
    }

    @Override
    public StringBuffer format(Object value, StringBuffer toAppendTo, FieldPosition pos)
    {
      if (value == null)
      {
        return toAppendTo.append(".");
      }
      double d = ((Number) value).doubleValue();
      return toAppendTo.append(percent ? numberFormat.format(d * 100) + "%" : numberFormat.format(d));
    }
  }

  /** The value formatted; a format of a family other than the numeric one does not format here. */
  public StringBuffer format(Object value, StringBuffer toAppendTo, FieldPosition pos)
  {
    throw new UnsupportedOperationException(getName());
  }

  /** The stand-in reads no formatted text back: the parse fails, pos is left unchanged. */
  public Object parseObject(String source, ParsePosition pos)
  {
    return null;
  }

  /** The width ranges of the formats are not known to the stand-in: null. */
  public FormatDescription getFormatDescription()
  {
    return null;
  }

  /** The date, quarter, datetime and time families that getInstance knows, by base name only. */
  static FormatDescription[] dateTimeDescriptions()
  {
    java.util.List<FormatDescription> list = new java.util.ArrayList<FormatDescription>();
    for (Set<String> family : Arrays.asList(DATES, QUARTERS, DATETIMES, TIMES))
    {
      for (String name : new java.util.TreeSet<String>(family))
      {
        list.add(new FormatDescription(name, 0, 0, 0));
      }
    }
    return list.toArray(new FormatDescription[list.size()]);
  }
  private int width;

  public int getWidth()
  {
    return width;
  }

  public boolean isCharacterFormat()
  {
    return name.startsWith("$");
  }

  public static SASFormat getInstance(String name, int width)
  {
    return getInstance(name + width + ".");
  }

  public static SASFormat getInstance(String name, int width, int decimals)
  {
    return getInstance(name + width + "." + decimals);
  }

  private static SASFormat withWidth(SASFormat f, String width)
  {
    f.width = width.isEmpty() ? 0 : Integer.parseInt(width);
    return f;
  }

  /** The number of decimals of a numeric format (COMMA12.2: 2), 0 for the others. */
  private int decimalWidth;

  public int getDecimalWidth()
  {
    return decimalWidth;
  }

  public boolean isDateFormat()
  {
    return this instanceof DateValue || this instanceof Quarter;
  }

  public boolean isDateTimeFormat()
  {
    return this instanceof DateTimeValue;
  }

  public boolean isTimeFormat()
  {
    return this instanceof TimeValue;
  }

  public boolean isNumericFormat()
  {
    return this instanceof SASNumericFormat;
  }

  /** The numeric format of the name, width and decimals (see getInstance(String, Locale)). */
  public static SASFormat getInstance(String name, int width, int decimals, Locale locale)
  {
    SASFormat f = getInstance(name + (width > 0 ? String.valueOf(width) : "") + "." + (decimals > 0 ? String.valueOf(decimals) : ""), locale);
    f.width = width;
    return f;
  }
    // ---- members used by the warranty web application
  private Locale formatLocale = Locale.getDefault();

  public void setLocale(Locale locale)
  {
    this.formatLocale = locale;
  }

  // ---- members used by the results package viewer
  public boolean isPercent()
  {
    return name.startsWith("PERCENT");
  }
}
