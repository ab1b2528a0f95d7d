package com.ralnoro.analytics.timeseries.interval;

import java.io.Serializable;

/**
 * Lists constants that represent the possible SAS formats of a date-time variable.
 */
public enum DateTime implements Serializable {
    /**
     * UNKNOWN marks a variable whose format is neither a date nor a datetime format.
     */
    DATE, DATETIME, UNKNOWN
}
