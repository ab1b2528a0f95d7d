package com.ralnoro.services.util;

import java.util.*;

/**
 * Stand-in for the platform's com.ralnoro.services.util class of that name (outside code): the
 * members that the risk mid tier calls: SAS datetimes (seconds from 1 January 1960, UTC) and Java
 * times (milliseconds from 1 January 1970).
 */
public class DateUtil {
    private static final long SECONDS_1960_TO_1970 = 315619200L;

    public static double javaDateToSASDateTime(long javaDate, Object object1) {
        return javaDate / 1000.0 + SECONDS_1960_TO_1970;
    }
    public static long SASDateTimeToJavaDate(double sasDateTime, Object object1) {
        return Math.round((sasDateTime - SECONDS_1960_TO_1970) * 1000);
    }
}
