package com.ralnoro.iquery.metadata.expr.relational;

/**
 * Whether a relative date moves forward (NEXT) or back (PREVIOUS) from its base date.
 */
public enum TimeShiftDirection {
    PREVIOUS,
    NEXT
}
