package com.ralnoro.commons.rest.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Stand-in for the platform's REST time-stamp helper: ISO 8601 time stamps in UTC with
 * milliseconds, e.g. {@code 2014-03-01T12:30:00.000Z}.
 */
public final class Timestamp {

    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private Timestamp() {
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat f = new SimpleDateFormat(PATTERN);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    public static String formatTimestamp(Date date) {
        return date == null ? null : format().format(date);
    }

    /** The date the text names, {@code null} for no text; text in another form is refused. */
    public static Date parseTimestampAsDate(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return format().parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a time stamp: " + text, e);
        }
    }

    // ---- member used by the decision services' REST objects
    /** The time as an HTTP header gives it (RFC 1123, GMT), e.g. {@code Sat, 01 Mar 2014 12:30:00 GMT}. */
    public static String headerTimestamp(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", java.util.Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }
}
