package com.ralnoro.analytics.spkviewer.retrieve;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * A date, time or datetime value, held as the data set holds it: days (a date) or seconds (a time, a datetime)
 * since 1 January 1960.
 */
public class DateTimeObsValue extends NumericObsValue {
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
        if (hasDate && hasTime)
            return new Timestamp(EPOCH_1960_MILLIS + Math.round(value * 1000));
        if (hasDate)
            return new Date(EPOCH_1960_MILLIS + Math.round(value * 86400000d));
        return new Time(Math.round(value * 1000));
    }

    public String toString() {
        return missing ? "." : String.valueOf(toSQLType());
    }
}
