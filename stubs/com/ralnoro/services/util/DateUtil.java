package com.ralnoro.services.util;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.services.util class of that name (outside code): the members that the risk mid tier calls. */
public class DateUtil {
    public static double javaDateToSASDateTime(long a0, Object object1) {
        return 0.0;
    }
    public static long SASDateTimeToJavaDate(double a0, Object object1) {
        return 0L;
    }
}
