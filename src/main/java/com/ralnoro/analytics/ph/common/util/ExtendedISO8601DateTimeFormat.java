package com.ralnoro.analytics.ph.common.util;

import java.text.ParseException;
import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;

/**
 * Reads and writes date-times in the extended form of ISO 8601 (2025-01-31T13:45:00.000+01:00),
 * the form of XML Schema's dateTime.
 */
public class ExtendedISO8601DateTimeFormat
{
    public Calendar parse(String value) throws ParseException
    {
        try {
            return DatatypeConverter.parseDateTime(value.trim());
        } catch (IllegalArgumentException e) {
            throw new ParseException("Not an ISO 8601 date-time: " + value, 0);
        }
    }

    public String format(Calendar value)
    {
        return DatatypeConverter.printDateTime(value);
    }
}
