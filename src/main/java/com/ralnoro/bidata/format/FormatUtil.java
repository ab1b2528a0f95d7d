package com.ralnoro.bidata.format;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers on format names as the queries and columns carry them: [$]NAME[w].[d], for example
 * COMMA12.2, $CHAR20., BEST., 8.2 or MMDDYY10. A name that is none of the built-in formats is a
 * user-defined format.
 */
public class FormatUtil
{
    /** sign, name, width, decimals; the name ends before the digits that end the text or stand before the dot */
    private static final Pattern FORMAT = Pattern.compile("^(\\$?(?:[A-Za-z_][A-Za-z0-9_]*?)?)(\\d*)(?:\\.(\\d*))?$");

    private static final Set<String> NUMERIC = names("", "F", "BEST", "BESTD", "COMMA", "COMMAX", "DOLLAR", "DOLLARX",
            "EURO", "EUROX", "YEN", "POUND", "PERCENT", "PERCENTN", "NEGPAREN", "NUMX", "E", "D", "Z", "W",
            "NLNUM", "NLNUMI", "NLMNY", "NLMNYI", "NLPCT", "NLPCTI", "NLPCTN", "BINARY", "HEX", "OCTAL", "ROMAN",
            "WORDS", "WORDF", "SSN", "PVALUE", "FRACT", "SIZEK", "SIZEKMG");

    private static final Set<String> DATE_TIME = names("DATE", "DAY", "DDMMYY", "DDMMYYB", "DDMMYYC", "DDMMYYD",
            "DDMMYYN", "DDMMYYP", "DDMMYYS", "MMDDYY", "MMDDYYB", "MMDDYYC", "MMDDYYD", "MMDDYYN", "MMDDYYP",
            "MMDDYYS", "YYMMDD", "YYMMDDB", "YYMMDDC", "YYMMDDD", "YYMMDDN", "YYMMDDP", "YYMMDDS", "MMYY", "YYMM",
            "MONYY", "YYMON", "MONNAME", "MONTH", "YEAR", "YYQ", "YYQR", "QTR", "QTRR", "WEEKDATE", "WEEKDATX",
            "WEEKDAY", "DOWNAME", "WORDDATE", "WORDDATX", "JULIAN", "JULDAY", "WEEKU", "WEEKV", "WEEKW", "NLDATE",
            "NLDATEMN", "NLDATEW", "NLDATEWN", "NLDATEYM", "NLDATEYQ", "DATETIME", "DATEAMPM", "DTDATE", "DTMONYY",
            "DTWKDATX", "DTYEAR", "DTYYQC", "MDYAMPM", "NLDATM", "TIME", "TIMEAMPM", "HHMM", "HOUR", "MMSS", "TOD",
            "NLTIME");

    private static final Set<String> CHARACTER = names("$", "$CHAR", "$F", "$UPCASE", "$QUOTE", "$HEX", "$BINARY",
            "$OCTAL", "$REVERJ", "$REVERS", "$ASCII", "$EBCDIC", "$VARYING", "$UTF8X");

    /** the date and time formats that show one part of the value, so that many values look alike */
    private static final Set<String> MANY_TO_ONE = names("MONNAME", "MONTH", "YEAR", "QTR", "QTRR", "YYQ", "YYQR",
            "MONYY", "YYMON", "MMYY", "YYMM", "WEEKDAY", "DOWNAME", "DAY", "WEEKU", "WEEKV", "WEEKW", "HOUR",
            "DTMONYY", "DTYEAR", "DTYYQC", "NLDATEYM", "NLDATEYQ", "NLDATEMN");

    /** character formats that change the text they show */
    private static final Set<String> CHARACTER_PUT = names("$UPCASE", "$QUOTE", "$HEX", "$BINARY", "$OCTAL",
            "$REVERJ", "$REVERS");

    private static final Map<String, Integer> DEFAULT_WIDTHS = new HashMap<String, Integer>();
    static
    {
        DEFAULT_WIDTHS.put("", 12);
        DEFAULT_WIDTHS.put("F", 12);
        DEFAULT_WIDTHS.put("BEST", 12);
        DEFAULT_WIDTHS.put("COMMA", 6);
        DEFAULT_WIDTHS.put("COMMAX", 6);
        DEFAULT_WIDTHS.put("DOLLAR", 6);
        DEFAULT_WIDTHS.put("DOLLARX", 6);
        DEFAULT_WIDTHS.put("EURO", 6);
        DEFAULT_WIDTHS.put("EUROX", 6);
        DEFAULT_WIDTHS.put("PERCENT", 6);
        DEFAULT_WIDTHS.put("PERCENTN", 6);
        DEFAULT_WIDTHS.put("DATE", 7);
        DEFAULT_WIDTHS.put("DATETIME", 16);
        DEFAULT_WIDTHS.put("TIME", 8);
        DEFAULT_WIDTHS.put("MMDDYY", 8);
        DEFAULT_WIDTHS.put("DDMMYY", 8);
        DEFAULT_WIDTHS.put("YYMMDD", 8);
        DEFAULT_WIDTHS.put("MONYY", 5);
        DEFAULT_WIDTHS.put("YEAR", 4);
        DEFAULT_WIDTHS.put("MONTH", 2);
        DEFAULT_WIDTHS.put("MONNAME", 9);
        DEFAULT_WIDTHS.put("QTR", 1);
        DEFAULT_WIDTHS.put("YYQ", 6);
        DEFAULT_WIDTHS.put("WEEKDATE", 29);
        DEFAULT_WIDTHS.put("WORDDATE", 18);
        DEFAULT_WIDTHS.put("DOWNAME", 9);
        DEFAULT_WIDTHS.put("WEEKDAY", 1);
        DEFAULT_WIDTHS.put("$", 1);
        DEFAULT_WIDTHS.put("$CHAR", 1);
    }

    /** the locales whose currency a currency format shows */
    private static final Map<String, Locale> CURRENCY_LOCALES = new HashMap<String, Locale>();
    static
    {
        CURRENCY_LOCALES.put("DOLLAR", Locale.US);
        CURRENCY_LOCALES.put("DOLLARX", Locale.US);
        CURRENCY_LOCALES.put("EURO", Locale.GERMANY);
        CURRENCY_LOCALES.put("EUROX", Locale.GERMANY);
        CURRENCY_LOCALES.put("YEN", Locale.JAPAN);
        CURRENCY_LOCALES.put("POUND", Locale.UK);
    }

    private static Set<String> names(String... names)
    {
        return new HashSet<String>(Arrays.asList(names));
    }

    /** the parts of a format text, or null when the text is null or no format */
    private static Matcher parse(String format)
    {
        if (format == null)
            return null;
        Matcher m = FORMAT.matcher(format.trim());
        return m.matches() ? m : null;
    }

    private static String nameOf(String format)
    {
        Matcher m = parse(format);
        return m == null ? null : m.group(1).toUpperCase(Locale.ENGLISH);
    }

    /** "COMMA12" becomes "COMMA12."; null and a text that ends in a dot stay as they are */
    public static String addTrailingDotIfMissing(String format)
    {
        if (format == null)
            return null;
        String trimmed = format.trim();
        if (trimmed.length() == 0 || trimmed.indexOf('.') >= 0)
            return trimmed;
        return trimmed + ".";
    }

    /** "COMMA." becomes "COMMA"; a format with decimals keeps its dot */
    public static String removeTrailingDot(String format)
    {
        if (format != null && format.endsWith("."))
            return format.substring(0, format.length() - 1);
        return format;
    }

    /** the width of the format, 0 when it names none */
    public static int getWidthOfFormat(String format)
    {
        Matcher m = parse(format);
        if (m == null || m.group(2).length() == 0)
            return 0;
        return Integer.parseInt(m.group(2));
    }

    /** the number of decimals of the format, 0 when it names none */
    public static int getPrecisionOfFormat(String format)
    {
        Matcher m = parse(format);
        if (m == null || m.group(3) == null || m.group(3).length() == 0)
            return 0;
        return Integer.parseInt(m.group(3));
    }

    /** the name of the format alone: "COMMA12.2" gives "COMMA", "$CHAR20." gives "$CHAR" */
    public static String getFormatWithoutWidthOrPrecision(String format)
    {
        Matcher m = parse(format);
        return m == null ? format : m.group(1);
    }

    public static boolean noWidthOrPrecisionSpecified(String format)
    {
        Matcher m = parse(format);
        return m != null && m.group(2).length() == 0 && (m.group(3) == null || m.group(3).length() == 0);
    }

    public static boolean isCharacterFormat(String format)
    {
        return format != null && format.trim().startsWith("$");
    }

    public static boolean isCharacterFormatWithWidthDefined(String format)
    {
        return isCharacterFormat(format) && getWidthOfFormat(format) > 0;
    }

    /** the plain character format: "$20." or "$." */
    public static boolean is$(String format)
    {
        return "$".equals(nameOf(format));
    }

    public static boolean isBEST(String format)
    {
        return "BEST".equals(nameOf(format));
    }

    public static boolean isPercent(String format)
    {
        String name = nameOf(format);
        return "PERCENT".equals(name) || "PERCENTN".equals(name) || "NLPCT".equals(name) || "NLPCTN".equals(name);
    }

    public static boolean isQUOTE(String format)
    {
        return "$QUOTE".equals(nameOf(format));
    }

    /** a numeric format that shows the number itself (no date, time or user-defined format) */
    public static boolean isFlexNumericFormat(String format)
    {
        String name = nameOf(format);
        return name != null && NUMERIC.contains(name);
    }

    /** a format that none of the built-in formats names; a null or blank format is none */
    public static boolean isUserDefinedFormat(String format)
    {
        if (format == null || format.trim().length() == 0)
            return false;
        String name = nameOf(format);
        if (name == null)
            return true;
        return !(NUMERIC.contains(name) || DATE_TIME.contains(name) || CHARACTER.contains(name));
    }

    /**
     * A format that shows many values alike: the date and time formats that show one part of the
     * value (year, quarter, month, weekday, hour), and user-defined formats, which map values or
     * ranges to labels.
     */
    public static boolean isManyToOneFormat(String format)
    {
        String name = nameOf(format);
        if (name == null)
            return isUserDefinedFormat(format);
        return MANY_TO_ONE.contains(name) || isUserDefinedFormat(format);
    }

    /**
     * Whether a column formatted so on the server has to be compared through PUT (its formatted
     * text): many-to-one formats and character formats that change the text.
     */
    public static boolean serverFormatRequiresPut(String format)
    {
        String name = nameOf(format);
        return isManyToOneFormat(format) || (name != null && CHARACTER_PUT.contains(name));
    }

    /** the format text as PUT takes it: trimmed, with its dot */
    public static String cleanFormatForPutFunction(String format)
    {
        return addTrailingDotIfMissing(format);
    }

    /** the format trimmed and with its dot, or the default format when it is null or blank */
    public static String cleanFlexFormat(String format, String defaultFormat)
    {
        if (format == null || format.trim().length() == 0)
            return defaultFormat;
        return addTrailingDotIfMissing(format);
    }

    /**
     * The format that a column of the data type shows without one of its own: dates, datetimes and
     * times their usual formats, any other type the default given.
     */
    public static String getDefaultFormat(String dataType, String defaultFormat)
    {
        if (dataType != null)
        {
            String type = dataType.toLowerCase(Locale.ENGLISH);
            if (type.equals("date"))
                return "DATE9.";
            if (type.equals("datetime"))
                return "DATETIME20.";
            if (type.equals("time"))
                return "TIME8.";
        }
        return defaultFormat;
    }

    /** the width that the named format (no width) has by default; 12 for a name not known */
    public static int getDefaultFormatWidth(String baseFormat, Locale locale)
    {
        String name = nameOf(baseFormat);
        Integer width = name == null ? null : DEFAULT_WIDTHS.get(name);
        return width == null ? 12 : width.intValue();
    }

    /**
     * The locale to format a value with: a currency format gives the locale of its currency, any
     * other format the locale of the data source.
     */
    public static Locale getLocaleToFormat(String format, Locale dataSourceLocale)
    {
        String name = nameOf(format);
        Locale currencyLocale = name == null ? null : CURRENCY_LOCALES.get(name);
        return currencyLocale != null ? currencyLocale : dataSourceLocale;
    }
}
