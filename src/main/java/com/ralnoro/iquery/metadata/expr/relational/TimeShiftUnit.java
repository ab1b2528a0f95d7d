package com.ralnoro.iquery.metadata.expr.relational;

/**
 * The unit in which a relative date is shifted from its base date.
 */
public enum TimeShiftUnit {
    DAY,
    WEEK,
    MONTH,
    QUARTER,
    YEAR
}
