package com.ralnoro.iquery.metadata.expr;

/**
 * The missing values of a query's constants: the ordinary missing value <code>.</code>, and the special missing
 * values <code>._</code> and <code>.A</code> to <code>.Z</code> (either case).
 */
public final class QueryMissingValues
{
    private QueryMissingValues()
    {
    }

    /** Whether the text (spaces around it aside) is one of the missing values; null is none. */
    public static boolean isMissing(String value)
    {
        if (value == null)
            return false;
        String text = value.trim();
        if (text.equals("."))
            return true;
        if (text.length() != 2 || text.charAt(0) != '.')
            return false;
        char c = Character.toUpperCase(text.charAt(1));
        return c == '_' || (c >= 'A' && c <= 'Z');
    }
}
