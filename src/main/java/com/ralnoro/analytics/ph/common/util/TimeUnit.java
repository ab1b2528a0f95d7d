package com.ralnoro.analytics.ph.common.util;

/**
 * The unit of a SAS date, time or interval value: seconds, days, or observations (a count of
 * rows rather than of time).
 */
public enum TimeUnit
{
    SECONDS,
    DAYS,
    OBS
}
