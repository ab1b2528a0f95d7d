package com.ralnoro.analytics.timeseries.commons;

/**
 * Path strings of a host file system, POSIX or Windows.
 */
public abstract class PathUtility
{
    /**
     * Extends a path by another path; the result is in canonical form.
     */
    public static String extendPath(String base, String extension, Character separator, boolean isDirectory)
    {
        if (base == null || extension == null)
        {
            throw new IllegalArgumentException();
        }
        return toCanonicalPath(base + '/' + extension, separator, false, isDirectory);
    }

    /**
     * Whether the path starts with neither a separator nor a Windows drive prefix.
     */
    public static boolean isRelativePath(String path)
    {
        int len = (path == null) ? (-1) : path.length();
        if (len < 1)
        {
            throw new IllegalArgumentException("Given path argument [" + path + "] is invalid");
        }
        if (path.charAt(0) != '\\' && path.charAt(0) != '/')
        {
            return len <= 1 || path.charAt(1) != ':';
        }
        return false;
    }

    /**
     * Removes one separator from the end of the path, if it has one.
     */
    public static String clipOptionalSlash(String path)
    {
        int len = (path == null) ? (-1) : path.length();
        if (len < 1)
        {
            throw new IllegalArgumentException("Given path argument [" + path + "] is invalid");
        }
        switch (path.charAt(len - 1))
        {
            case '\\':
            case '/':
                return path.substring(0, len - 1);
            default:
                return path;
        }
    }

    /**
     * The canonical form of a path: surrounding white space, trailing and duplicate separators
     * removed, one separator throughout ('\' after a Windows prefix, else '/' unless given), and a
     * trailing separator for a directory. Null for a null or blank path.
     */
    public static String toCanonicalPath(String path, Character separator, Boolean isRelative, boolean isDirectory)
    {
        if (path == null)
        {
            return null;
        }
        int mark = 0;
        int dot = path.length() - 1;
        StringBuilder buffer = new StringBuilder();
        for (; dot >= 0 && Character.isWhitespace(path.charAt(dot)); dot--)
        {
        }
        if (dot < 0)
        {
            return null;
        }
        for (; Character.isWhitespace(path.charAt(mark)); mark++)
        {
        }
        String prefix = (dot > mark) ? path.substring(mark, mark + 2) : null;
        if (prefix != null && (prefix.equals("\\\\") || prefix.charAt(1) == ':'))
        {
            isRelative = (isRelative == null) ? Boolean.FALSE : isRelative;
            if (isRelative)
            {
                throw new IllegalArgumentException(path + " is not a relative path");
            }
            buffer.append(prefix.toUpperCase());
            mark += 2;
            separator = (separator == null) ? Character.valueOf('\\') : separator;
        }
        else
        {
            isRelative = (isRelative == null) ? Boolean.valueOf(isRelativePath(path.substring(mark, dot + 1))) : isRelative;
        }
        separator = (separator == null) ? Character.valueOf('/') : separator;
        for (; dot >= mark && (path.charAt(dot) == '\\' || path.charAt(dot) == '/'); dot--)
        {
        }
        dot++;
        boolean swallow = isRelative;
        for (int at = mark; at < dot; at++)
        {
            char ch = path.charAt(at);
            if (ch != '\\' && ch != '/')
            {
                buffer.append(ch);
                swallow = false;
            }
            else if (!swallow)
            {
                buffer.append(separator);
                swallow = true;
            }
        }
        if (isDirectory)
        {
            buffer.append(separator);
        }
        else if (buffer.length() == 0)
        {
            throw new IllegalArgumentException("Given path \"" + path + "\" does not reference a file");
        }
        return buffer.toString();
    }

    /**
     * The extension of the file name (after its last dot, without the dot; lower case when asked),
     * or null when the name has none.
     */
    public static String getFileExtension(String name, boolean lowerCase)
    {
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        int dot = name.lastIndexOf('.');
        if (dot <= slash || dot == name.length() - 1)
        {
            return null;
        }
        String ext = name.substring(dot + 1);
        return lowerCase ? ext.toLowerCase() : ext;
    }
}
