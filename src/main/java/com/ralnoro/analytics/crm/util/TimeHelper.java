/*
 * Formats a millisecond duration as text, either in words with units or as a clock-style string,
 * after splitting it into hours, minutes and seconds by floor division.
 */
package com.ralnoro.analytics.crm.util;

import java.text.DecimalFormat;
import java.text.FieldPosition;

public class TimeHelper {


    /**
     * Zero hours or minutes are left out, but seconds are always written, using the default
     * DecimalFormat. Example: 3723500 ms gives 3723.5 s, which splits into 1 hour, 2 minutes and
     * 3.5 s, so the result is "1 hours 2 minutes 3.5 seconds" in a locale that uses a dot.
     */
    public static String timeToString(Long time) {
        StringBuffer result = new StringBuffer();
        FieldPosition fieldPos = new FieldPosition(0);

        // A null time throws NullPointerException here.
        double elapsed = time.longValue() / 1000.0;
        DecimalFormat format = new DecimalFormat();

        double hours = Math.floor(elapsed / 60.0 / 60.0);
        double minutes = Math.floor((elapsed - hours * 60.0 * 60.0) / 60.0);
        double seconds = elapsed - hours * 60.0 * 60.0 - minutes * 60.0;
        if ( hours > 0 ) {
            result = format.format(hours, result, fieldPos);
            result.append(" hours ");
        }
        if ( minutes > 0 ) {
            result = format.format(minutes, result, fieldPos);
            result.append(" minutes ");

        }
        result = format.format(seconds, result, fieldPos);
        result.append(" seconds");
        return result.toString();
    }


    /**
     * Hours and minutes are padded to two digits, and seconds to two integer and three fraction
     * digits. Example: 3723500 ms gives 1 hour, 2 minutes and 3.5 s, so the result is
     * "01:02:03.500".
     */
    public static String millisToString(Long millis) {

        FieldPosition fieldPos = new FieldPosition(0);
        DecimalFormat hrminFormat = new DecimalFormat();
        hrminFormat.setMaximumFractionDigits(0);
        hrminFormat.applyPattern("00");
        StringBuffer stb = new StringBuffer();
        double milliPerHour = 60 * 60 * 1000; // minutes * seconds * milliseconds
        double milliPerMinute = 60 * 1000;

        double hours = Math.floor(millis / milliPerHour);
        double minutes = Math.floor((millis - hours * milliPerHour) / milliPerMinute);
        double seconds = (millis - hours * milliPerHour - minutes * milliPerMinute) / 1000;

        stb = hrminFormat.format(hours, stb, fieldPos);
        stb.append(":");
        stb = hrminFormat.format(Math.round(minutes), stb, fieldPos);
        stb.append(":");
        DecimalFormat secFormat = new DecimalFormat();
        secFormat.setMaximumFractionDigits(3);
        secFormat.applyPattern("00.000");
        stb = secFormat.format(seconds, stb, fieldPos);

        return stb.toString();
    }
}
