package com.ralnoro.iquery.metadata.expr.relational;

/**
 * Where in its unit a shifted date is put: unchanged (NONE), at the unit's start or at its end.
 */
public enum TimeShiftAlignment {
    NONE,
    BEGINNING,
    END
}
