/*
 * Stand-in for the platform's SAS date, time and datetime formats. SAS dates count
 * days and SAS datetimes count seconds from 1 January 1960 (GMT).
 */
package com.ralnoro.text;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class SASDateTimeFormat extends SASFormat
{
    /** Milliseconds from 1 January 1970 back to 1 January 1960. */
    private static final long EPOCH_1960 = -315619200000L;
    private static final long MS_PER_DAY = 86400000L;

    /** base name -> {java pattern, default width, kind: 0 date, 1 datetime, 2 time} */
    private static final Map FORMATS = new LinkedHashMap();

    static
    {
        add("DATE", "ddMMMyyyy", 9, 0);
        add("MONYY", "MMMyyyy", 7, 0);
        add("YEAR", "yyyy", 4, 0);
        add("MMDDYY", "MM/dd/yyyy", 10, 0);
        add("DDMMYY", "dd/MM/yyyy", 10, 0);
        add("YYMMDD", "yyyy-MM-dd", 10, 0);
        add("YYMM", "yyyy'M'MM", 7, 0);
        add("YYQ", "yyyy'Q'", 6, 0);
        add("YYQC", "yyyy':'", 6, 0);
        add("WEEKDATE", "EEEE, MMMM d, yyyy", 29, 0);
        add("WEEKDATX", "EEEE, d MMMM yyyy", 29, 0);
        add("WORDDATE", "MMMM d, yyyy", 18, 0);
        add("MONNAME", "MMMM", 9, 0);
        add("DOWNAME", "EEEE", 9, 0);
        add("NLDATE", "MMMM d, yyyy", 20, 0);
        add("DATETIME", "ddMMMyyyy:HH:mm:ss", 18, 1);
        add("NLDATM", "ddMMMyyyy:HH:mm:ss", 18, 1);
        add("DTDATE", "ddMMMyyyy", 9, 1);
        add("DTMONYY", "MMMyyyy", 7, 1);
        add("DTYEAR", "yyyy", 4, 1);
        add("TIME", "HH:mm:ss", 8, 2);
        add("HHMM", "HH:mm", 5, 2);
        add("TOD", "HH:mm:ss", 8, 2);
    }

    private static void add(String name, String pattern, int width, int kind)
    {
        FORMATS.put(name, new Object[] { pattern, new Integer(width), new Integer(kind) });
    }

    static boolean isDateTimeFormat(String baseName)
    {
        return FORMATS.containsKey(baseName);
    }

    protected SASDateTimeFormat(String baseName, int width, int decimals)
    {
        super(baseName, width, decimals);
    }

    /** Descriptions of the known date, time and datetime formats. */
    public static FormatDescription[] getDescriptions()
    {
        FormatDescription[] d = new FormatDescription[FORMATS.size()];
        int i = 0;
        for (java.util.Iterator it = FORMATS.entrySet().iterator(); it.hasNext(); i++)
        {
            Map.Entry e = (Map.Entry) it.next();
            int w = ((Integer) ((Object[]) e.getValue())[1]).intValue();
            d[i] = new FormatDescription((String) e.getKey(), Math.min(w, 5), 40, w);
        }
        return d;
    }

    public static double javaDateToSASDate(long millis)
    {
        return Math.floor((millis - EPOCH_1960) / (double) MS_PER_DAY);
    }

    public static double javaDateToSASDateTime(long millis)
    {
        return (millis - EPOCH_1960) / 1000.0;
    }

    public static Date SASDateToJavaDate(double sasDate)
    {
        return new Date(Math.round(sasDate * MS_PER_DAY) + EPOCH_1960);
    }

    public static Date SASDateTimeToJavaDate(double sasDateTime)
    {
        return new Date(Math.round(sasDateTime * 1000.0) + EPOCH_1960);
    }

    private Object[] spec()
    {
        return (Object[]) FORMATS.get(getBaseFormatName());
    }

    /** True for datetime formats (values in seconds), false for date formats (values in days). */
    public boolean isDateTime()
    {
        return ((Integer) spec()[2]).intValue() != 0;
    }

    protected int getDefaultWidth()
    {
        return ((Integer) spec()[1]).intValue();
    }

    public FormatDescription getFormatDescription()
    {
        return new FormatDescription(getBaseFormatName(), Math.min(getDefaultWidth(), 5), 40, getDefaultWidth());
    }

    protected String formatNumber(double v)
    {
        Date d = isDateTime() ? SASDateTimeToJavaDate(v) : SASDateToJavaDate(v);
        return formatDate(d);
    }

    /** Formats a Java date with this format. */
    public String formatDate(Date date)
    {
        String pattern = (String) spec()[0];
        if (getBaseFormatName().equals("DATE") && getWidth() < 9)
        {
            pattern = "ddMMMyy";
        }
        else if (getBaseFormatName().equals("MONYY") && getWidth() < 7)
        {
            pattern = "MMMyy";
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        String s = f.format(date);
        if (getBaseFormatName().startsWith("YYQ"))
        {
            java.util.Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            c.setTime(date);
            s = s + (c.get(java.util.Calendar.MONTH) / 3 + 1);
        }
        return (getBaseFormatName().indexOf("DATE") >= 0 || getBaseFormatName().indexOf("MON") >= 0
                || getBaseFormatName().equals("DATETIME")) && !getBaseFormatName().startsWith("WEEK")
                && !getBaseFormatName().startsWith("WORD") && !getBaseFormatName().startsWith("NL")
                ? s.toUpperCase(Locale.ENGLISH) : s;
    }

    public StringBuffer format(Object obj, StringBuffer toAppendTo, java.text.FieldPosition pos)
    {
        if (obj instanceof Date)
        {
            return toAppendTo.append(formatDate((Date) obj));
        }
        return super.format(obj, toAppendTo, pos);
    }
}
