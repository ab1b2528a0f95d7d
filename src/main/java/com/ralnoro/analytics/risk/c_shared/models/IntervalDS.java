package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.ets.common.interval.Interval;

/**
 * A datasource that provides instances of {@link Interval}.
 */
public interface IntervalDS {

    /**
     * Used for getting all intervals from the datasource.
     * @return array of Interval objects.
     */
    Interval[] getIntervals();

    /**
     * Gets the Interval display names...used for UI Combos and other lists.
     * @return Localized/Displayable names for Intervals
     */
    String[] getIntervalDisplayNames();

    /**
     * Direct method for loading all intervals
     * from the datasource.
     */
    void load();

    /**
     * Direct method to persist changes to
     * the datasource.
     */
    void save();

}
