package com.ralnoro.analytics.crm.flow.client;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * One instant, shown as the wall-clock date and time of a given time zone.
 */
public class LocalDateTime implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The form formatLocalDateTime gives, for example 2024-3-7T9:05:00. */
    public static final String PATTERN = "yyyy-M-d'T'H:mm:ss";

    private long _milliseconds;

    /** The current instant. */
    public LocalDateTime() {
        _milliseconds = System.currentTimeMillis();
    }

    /** The instant that the calendar (with its own zone) names. */
    public LocalDateTime(XMLGregorianCalendar calendar) {
        _milliseconds = calendar.toGregorianCalendar().getTimeInMillis();
    }

    public void setMilliseconds(long milliseconds) {
        _milliseconds = milliseconds;
    }

    /**
     * @return the date and time in the zone, in the PATTERN form.
     */
    public String formatLocalDateTime(TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(new Date(_milliseconds));
    }
}
