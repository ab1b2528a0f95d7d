package com.ralnoro.analytics.timeseries.interval;

/**
 * Element that has been marked as deprecated.
 */
public @interface deprecated {

}
