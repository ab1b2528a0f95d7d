package com.ralnoro.analytics.timeseries.commons;

import java.sql.Timestamp;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Small conversions of values, strings and arrays.
 */
public abstract class ConversionUtility
{
    /** NaN (and null) read as 0. */
    public static double nanFilter(Double value)
    {
        return (value == null || value.isNaN()) ? 0 : value.doubleValue();
    }

    /** null for an empty string, else the string. */
    public static String emptyFilter(String s)
    {
        return (s != null && s.length() == 0) ? null : s;
    }

    /** replacement for null, else the string. */
    public static String nullFilter(String s, String replacement)
    {
        return (s == null) ? replacement : s;
    }

    /** The values from first to last (both included) joined by the separator. */
    public static String join(Object[] values, int first, int last, String separator)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = first; i <= last; i++)
        {
            if (i > first)
            {
                sb.append(separator);
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static boolean endsWithIgnoreCase(String test, String postfix)
    {
        return test.length() >= postfix.length()
            && test.regionMatches(true, test.length() - postfix.length(), postfix, 0, postfix.length());
    }

    public static Timestamp toSqlTimestamp(Date date)
    {
        return new Timestamp(date.getTime());
    }

    /** The index of the first value that compares equal to match, or -1. */
    public static <T> int locate(T[] values, T match, Comparator<? super T> comparator)
    {
        for (int i = 0; i < values.length; i++)
        {
            if (comparator.compare(values[i], match) == 0)
            {
                return i;
            }
        }
        return -1;
    }

    /** The index of the first string equal to match, optionally ignoring case, or -1. */
    public static int locateString(String[] values, String match, boolean ignoreCase)
    {
        for (int i = 0; i < values.length; i++)
        {
            if (ignoreCase ? values[i].equalsIgnoreCase(match) : values[i].equals(match))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * The distinct mapped values, added to into (a new set when null); null mapped values are kept
     * only with keepNull.
     */
    public static <T, K> Set<K> getUnique(T[] values, Mapper<T, K> mapper, Set<K> into, boolean keepNull)
    {
        Set<K> set = (into == null) ? new HashSet<K>() : into;
        for (T value : values)
        {
            K key = mapper.map(value);
            if (key != null || keepNull)
            {
                set.add(key);
            }
        }
        return set;
    }

    /** An empty string for null, else the string. */
    public static String nullFilter(String s)
    {
        return nullFilter(s, "");
    }

    /** The value, or the replacement when the value is null. */
    @SuppressWarnings("unchecked")
    public static <T> T nullFilter(Object value, T replacement)
    {
        return value == null ? replacement : (T) value;
    }

    /** The text without its trailing white space (null stays null). */
    public static String trimEnd(String s)
    {
        if (s == null)
        {
            return null;
        }
        int end = s.length();
        while (end > 0 && Character.isWhitespace(s.charAt(end - 1)))
        {
            end--;
        }
        return s.substring(0, end);
    }

    /** The text before the last ch, or the whole text when there is none (null stays null). */
    public static String clipTail(String s, char ch)
    {
        if (s == null)
        {
            return null;
        }
        int pos = s.lastIndexOf(ch);
        return pos < 0 ? s : s.substring(0, pos);
    }

    public static boolean startsWithIgnoreCase(String test, String prefix)
    {
        return test.length() >= prefix.length() && test.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /** The values that are not in the set, in their order; null when values is null. */
    public static String[] findSetDifference(String[] values, java.util.Set<String> exclude)
    {
        if (values == null)
        {
            return null;
        }
        java.util.List<String> out = new java.util.ArrayList<String>();
        for (String value : values)
        {
            if (exclude == null || !exclude.contains(value))
            {
                out.add(value);
            }
        }
        return out.toArray(new String[out.size()]);
    }

    /**
     * The items' texts joined by the separator, between prefix and postfix (each may be null);
     * null when the list is null.
     */
    public static String formatList(java.util.List<?> list, String separator, String prefix, String postfix)
    {
        if (list == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (prefix != null)
        {
            sb.append(prefix);
        }
        for (int i = 0; i < list.size(); i++)
        {
            if (i > 0)
            {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        if (postfix != null)
        {
            sb.append(postfix);
        }
        return sb.toString();
    }

    /** The arrays' elements one after another, in an array of the type; null arrays are skipped. */
    @SuppressWarnings("unchecked")
    public static <T> T[] concat(Class<T> type, T[][] arrays)
    {
        int n = 0;
        for (T[] a : arrays)
        {
            n += (a == null) ? 0 : a.length;
        }
        T[] out = (T[]) java.lang.reflect.Array.newInstance(type, n);
        int at = 0;
        for (T[] a : arrays)
        {
            if (a != null)
            {
                System.arraycopy(a, 0, out, at, a.length);
                at += a.length;
            }
        }
        return out;
    }

    /** The text split at each occurrence of the delimiter (taken literally); null stays null. */
    public static String[] splitSimple(String text, String delimiter)
    {
        if (text == null)
        {
            return null;
        }
        java.util.List<String> parts = new java.util.ArrayList<String>();
        int at = 0;
        for (int next; (next = text.indexOf(delimiter, at)) >= 0; at = next + delimiter.length())
        {
            parts.add(text.substring(at, next));
        }
        parts.add(text.substring(at));
        return parts.toArray(new String[parts.size()]);
    }
}
