package com.ralnoro.analytics.risk.c_midtier.util;

import java.text.MessageFormat;

/**
 * Builds the SAS interval string, appending an ALIGN clause only when an alignment is given.
 */
public class IntervalOldFormat {

    protected static final MessageFormat INTERVAL_ALIGN_FORMAT =
            new MessageFormat("{0} ALIGN={1}");

    /**
     * Returns the SAS strings for intervals, including alignment if one is specified.
     * <br>
     * For example, interval "YEAR5" with alignment "JAN" is returned as
     * "YEAR5 ALIGN=JAN".
     * <br>
     * If the alignment parameter is null or blank, no alignment is specified, e.g. "YEAR5".
     * 
     * @param interval An interval code (e.g. QTR).
     * @param align An alignment code.   
     * 
     * @return A formatted string.
     */
    public static String getOldIntervalFormat(String interval, String align) {
        String sasInterval = interval;
        // Whitespace-only alignment counts as none; the interval, even null, is returned
        // unchanged.
        if (align != null && align.trim().length() != 0) {
            // Interval "YEAR5" with align "JAN" gives "YEAR5 ALIGN=JAN".
            sasInterval = INTERVAL_ALIGN_FORMAT.format(new Object[] { interval, align });
        }
        return sasInterval;
    }
}
