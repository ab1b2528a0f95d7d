package com.ralnoro.bidata.format;

import java.util.Locale;

/**
 * Maps a column's server format to the format that the client applies, and back. The client takes
 * the same format names ([$]NAME[w].[d], see FormatUtil); a column without a format shows BEST. if
 * numeric and $. otherwise.
 */
public class SASandFlexFormatMapping
{
    /**
     * The client format for a server format: the format with its dot, or the default of the
     * column's type when there is none.
     */
    public static String getMappedClientFormat(String sasFormat, boolean isNumeric)
    {
        return FormatUtil.cleanFlexFormat(sasFormat, isNumeric ? "BEST." : "$.");
    }

    /**
     * The server format for a client format: the format with its dot, or BEST. when there is none.
     */
    public static String getSASFormatForFlexFormat(String flexFormat, Locale locale)
    {
        return FormatUtil.cleanFlexFormat(flexFormat, "BEST.");
    }
}
