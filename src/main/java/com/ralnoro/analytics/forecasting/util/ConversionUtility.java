package com.ralnoro.analytics.forecasting.util;

import com.ralnoro.net.util.DateConverter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static helpers; being abstract, the class cannot be instantiated itself.
 */
public abstract class ConversionUtility {
    /**
     * Format a list of java.lang.Object items for display.
     * <br>For example a non-empty list may return "|item1|item2...|itemN|"
     * @param <b>list</b>  The list of Objects to format.
     * <br>If <b>list</b> is null, this method returns null (not even the prefix and postfix).
     * @param <b>separator</b>  The separator.  
     * <br>Cannot be null, but may be an empty separator "".
     * @param <b>prefix</b>  The prefix.  
     * <br>To specify none set equal to null.
     * @param <b>postfix</b>  The postfix.  
     * <br>To specify none set equal to null.
     */
    public static String formatList(List list, String separator,
                                    String prefix, String postfix) {
        if (list == null) {
            return null;
        }

        // The null list check runs first, so a null list returns null even when the separator is
        // null.
        if (separator == null) {
            throw new IllegalArgumentException("Invalid separator value [" +
                    separator + "]");
        }

        StringBuffer sb = new StringBuffer();

        if (prefix != null) {
            sb.append(prefix);
        }

        boolean insert = false;
        // The insert flag puts the separator only between items. For example, [a, b] with "|" as
        // separator, prefix and postfix gives "|a|b|", and an empty list gives just prefix plus
        // postfix. Elements must not be null, since toString() is called on each.
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            if (insert) {
                sb.append(separator);
            }
            sb.append(it.next().toString());
            insert = true;
        }

        if (postfix != null) {
            sb.append(postfix);
        }

        return sb.toString();
    }

    /**
     * Turn a ResultSet into a List
     * <br>The ResultSet is not closed
     * @param results  The ResultSet to generate the List from
     * @return A list containing an array of Objects for each row of the ResultSet
     */
    public static List<Object[]> toList(ResultSet results) throws SQLException {
        if (results == null) {
            return null;
        }

        // The column count is read once. JDBC columns start at 1, hence getObject(i+1).
        int cols = results.getMetaData().getColumnCount();
        List<Object[]> list = new ArrayList<Object[]>();

        // This consumes the cursor to its end, and an empty result gives an empty list.
        while (results.next()) {
            Object[] values = new Object[cols];

            for (int i=0; i<cols; i++) {
                values[i] = results.getObject(i+1);
            }

            list.add(values);
        }

        return list;
    }

    /**
     * Returns the simple username from a potentially rich username.
     * <br>Attempts to strip domain using @ or \ or /
     */
    public static String getSimpleUserName(String user) {
        int mark, dot;

        // With an '@', the part before the last '@' is kept, so "ab.c@host" gives "ab_c".
        // Otherwise the part after the first '\' or '/' is kept, so "x/y/z" gives "y_z". With
        // neither, the whole name is kept. The user must not be null.
        mark = user.lastIndexOf('@');
        if (mark >= 0) {
            dot = mark;
            mark = 0;
        } else {
            dot = user.length();
            for (mark=0; mark<dot && "\\/".indexOf(user.charAt(mark))<0; mark++) ;
            mark = ((mark == dot) ? (0) : (mark + 1));
        }
        char[] chars = new char[dot - mark];
        int i, k;

        // Every character other than a letter or digit becomes '_', so the length is preserved.
        for (i=mark, k=0; i<dot; i++, k++) {
            char ch = user.charAt(i);
            chars[k] = Character.isLetterOrDigit(ch) ? ch : '_';
        }
        return new String(chars);
    }

    /**
     * Extend a path string by another path string.
     * <br>Convenience to enable toCanonicalPath functionality 
     */
    public static String extendPath(String base, String extension,
                                    Character separator, boolean isDirectory) {
        if (base == null || extension == null) {
            throw new IllegalArgumentException();
        }
        // The parts are joined with '/' and isRelative is fixed to false, so a leading separator
        // survives and the doubled separator at the join collapses. For example, "/data/" plus
        // "set1/x" gives "/data/set1/x".
        return toCanonicalPath(base + '/' + extension, separator, false,
                               isDirectory);
    }

    /**
     * Determines whether the given path is relative, i.e. starts with neither
     * a separator nor a Windows drive prefix.
     * @param path
     */
    public static boolean isRelativePath(String path) {
        // Null or empty paths are rejected rather than classified.
        int len = (path == null) ? (-1) : path.length();
        if (len < 1) {
            throw new IllegalArgumentException("Given path argument [" + path +
                    "] is invalid");
        }
        if (path.charAt(0) != '\\' && path.charAt(0) != '/') {
            // A ':' in second position marks a drive prefix, so "C:x" is not relative while "a"
            // is.
            return ((len <= 1 || path.charAt(1) != ':') ? true : false);
        }
        return false;
    }

    /**
     * Clips path separator if exists from end of path.
     */
    public static String clipOptionalSlash(String path) {
        int len = (path == null) ? (-1) : path.length();
        if (len < 1) {
            throw new IllegalArgumentException("Given path argument [" + path +
                    "] is invalid");
        }
        // Only one trailing separator is removed, so "a//" gives "a/".
        switch (path.charAt(len - 1)) {
        case '\\':
        case '/':
            return path.substring(0, len - 1);
        }
        return path;
    }

    /**
     * Returns the canonical representation of the filepath string with surrounding white space,
     * trailing separators and duplicate separators removed.
     * for example: "/data/set1/people/body.sas7bdat" -> "/data/set1/people/body.sas7bdat",       assumes isRelative=false, isDirectory=false
     * for example: "C:\\Data\\\\milk\\zz\\weird\\" ->  "C:\Data\milk\zz\weird\",                 assumes isRelative=false, isDirectory=true
     * for example: "    /dev/null  "  ->                "/dev/null",                             assumes isRelative=false, isDirectory=false
     */
    public static String toCanonicalPath(String path, Character separator,
                                         Boolean isRelative,
                                         boolean isDirectory) {
        if (path == null) {
            return null;
        }

        int mark = 0; // index of first included character in the canonical path
        int dot = path.length() -
                    1; // index of last included character in the canonical path

        StringBuffer buffer = new StringBuffer();

        // Trailing white space is trimmed first, and dot ends on the last non-blank character.
        for (; dot >= 0 && Character.isWhitespace(path.charAt(dot)); dot--) ;

        // if path is comprised of white space...

        if (dot < 0) {
            return null;
        }

        // This scan needs no bound, because the check above guarantees a non-blank character at or
        // before dot.
        for (; Character.isWhitespace(path.charAt(mark)); mark++) ;

        // determine if the path starts with a Windows path prefix...

        String prefixCandidate =
            ((dot > mark) ? (path.substring(mark, mark + 2)) : (null));

        // A prefix needs at least two non-blank characters. Two backslashes, or any character
        // followed by ':', counts as a prefix. It is copied upper-cased ("c:" gives "C:"), rejects
        // an explicit isRelative of true, and makes '\' the default separator.
        if (prefixCandidate != null && (prefixCandidate.equals("\\\\") ||
            prefixCandidate.charAt(1) == ':')) {
            isRelative = ((isRelative == null) ? (false) : (isRelative));
            if (isRelative) {
                throw new IllegalArgumentException(path + " is not a relative path");
            }
            buffer.append(prefixCandidate.toUpperCase());
            mark += 2;
            separator = ((separator == null) ? (Character.valueOf('\\')) : (separator));
        } else {
            // Without a prefix and with isRelative null, relativity is detected from the trimmed
            // path.
            isRelative =
                    ((isRelative == null)
                     ? (isRelativePath(path.substring(mark, dot + 1))) : (isRelative));
        }

        // determine the path separator...

        separator = ((separator == null) ? (Character.valueOf('/')) : (separator));

        // skip any trailing POSIX '/' or Windows '\' separator characters...

        for (; dot >= mark &&
                 (path.charAt(dot) == '\\' || path.charAt(dot) == '/');
                 dot--) ;
        // After trailing separators are dropped, dot points one past the last character kept.
        dot++;

        // copy root to result, skipping redundant separators...

        boolean swallow = isRelative;

        // Runs of '\' and '/' collapse to one chosen separator. swallow starts as isRelative, so a
        // relative path drops any leading separator: "//a\\b" given as relative yields "a/b".
        for (int at = mark; at < dot; at++) {
            char ch = path.charAt(at);
            if (ch != '\\' && ch != '/') {
                buffer.append(ch);
                swallow = false;
            } else if (!swallow) {
                buffer.append(separator);
                swallow = true;
            }
        }

        // a directory gets a trailing separator, otherwise there better be some path or fail...

        if (isDirectory) {
            // A directory always ends in exactly one separator. So "/" as a directory gives "/",
            // while as a file it is rejected.
            buffer.append(separator);
        } else if (buffer.length() == 0) {
            throw new IllegalArgumentException("Given path \"" + path + "\" does not reference a file");
        }
        return buffer.toString();
    }

    public static String emptyFilter(String s) {
        return (s != null && s.length() == 0) ? null : s;
    }

    /**
     * This maps null to an empty string, so callers can split the result.
     */
    public static String nullFilter(String s) {
        return (String)matchFilter(s, null, "");
    }

    /**
     * The comparison is by reference (==), not equals(). A match returns the replacement;
     * otherwise obj itself is returned.
     */
    public static Object matchFilter(Object obj, Object match,
                                     Object replacement) {
        return obj == match ? replacement : obj;
    }

    public static Timestamp toSqlTimestamp(Date metadataDate) {
        // A null date gives null; otherwise the millisecond value is carried over.
        return ((metadataDate == null) ?
                (null) : (new Timestamp(metadataDate.getTime())));
    }

    public static Date toDate(long timestamp) {
        Calendar c = Calendar.getInstance();
        DateConverter.corbaToJava(timestamp, c);
        return c.getTime();
    }

    /**
     * Return the clipped tail of a given String not containing a certain
     * character.
     * <br> Result is everything to the left of - but not including - the
     * resolved character position, or the entire String if not containing the
     * character.
     */
    public static String clipTail(String s, char ch) {
        if (s == null) {
            return null;
        }

        // This splits at the last occurrence: "a.b.c" with '.' gives "a.b".
        int pos = s.lastIndexOf(ch);

        return pos < 0 ? s : s.substring(0, pos);
    }

    /**
     * Return the clipped head of a given String starting after a certain
     * character.
     * <br> Result is everything to the right of - but not including - the
     * resolved character position, or the entire String if not containing the
     * character.
     */
    public static String clipHead(String s, char ch) {
        if (s == null) {
            return null;
        }

        // This splits at the first occurrence: "a.b.c" with '.' gives "b.c".
        int pos = s.indexOf(ch);

        return pos < 0 ? s : s.substring(pos + 1);
    }

    public static boolean startsWithIgnoreCase(String test, String prefix) {
        int len = prefix.length();
        // The length check keeps substring from throwing on a shorter test string. Neither
        // argument may be null.
        if (test.length() < len) {
            return false;
        }
        return test.substring(0, len).equalsIgnoreCase(prefix);
    }

    /** Returns true if test string ends with postfix string. */
    public static boolean endsWithIgnoreCase(String test, String postfix) {
        int len = postfix.length();
        int tlen = test.length();
        // The length check keeps substring from throwing on a shorter test string. Neither
        // argument may be null.
        if (tlen < len) {
            return false;
        }
        return test.substring(tlen - len).equalsIgnoreCase(postfix);
    }
}
