/*
 * Turns a stored day or second count into a java.sql Date, Time or Timestamp, chosen by the two
 * flags, and gives null or "." when missing.
 */
package com.ralnoro.analytics.spkviewer.retrieve;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * A date, time or datetime value, held as the data set holds it: days (a date) or seconds (a time, a datetime)
 * since 1 January 1960.
 */
public class DateTimeObsValue extends NumericObsValue {
    /**
     * Java epoch milliseconds of 1 January 1960 UTC, which is 3653 days before 1970.
     */
    private static final long EPOCH_1960_MILLIS = -315619200000L;
    private final boolean hasDate;
    private final boolean hasTime;

    public DateTimeObsValue(Column c, boolean hasDate, boolean hasTime) {
        super(c);
        this.hasDate = hasDate;
        this.hasTime = hasTime;
    }

    public Object toSQLType() {
        if (missing)
            return null;
        // Seconds become milliseconds, so a value of 86400 gives 1960-01-02 00:00:00.
        if (hasDate && hasTime)
            return Timestamp.valueOf(utc(EPOCH_1960_MILLIS + Math.round(value * 1000)));
        // Days become milliseconds, so a value of 1 gives 1960-01-02.
        if (hasDate)
            return Date.valueOf(utc(EPOCH_1960_MILLIS + Math.round(value * 86400000d)).toLocalDate());
        // Seconds since midnight are placed on 1970-01-01, and Timestamp.valueOf reads that UTC
        // wall clock in the default zone, so a value of 3600 shows 01:00:00 in any zone.
        return new Time(Timestamp.valueOf(utc(Math.round(value * 1000))).getTime());
    }

    private static LocalDateTime utc(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC);
    }

    public String toString() {
        return missing ? "." : String.valueOf(toSQLType());
    }
}
