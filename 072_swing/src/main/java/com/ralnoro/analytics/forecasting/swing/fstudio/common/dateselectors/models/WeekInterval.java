/*
 * Builds week time elements by handing DateInterval.INTERVAL_NAMES[6] and no weekend-day string to
 * the inherited constructTimeElements; getType reports the same index, 6.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import java.util.Date;

/**
 * Implements time intervals for week intervals.
 *
  */
public class WeekInterval extends AbstractDayInterval {


    public WeekInterval(IntervalPeriodCalculator intervalPeriodCalc,
                           Date date, int multiplier, int shift) {
        super(intervalPeriodCalc, date, multiplier, shift);
    }

    public TimeElement [] getTimeElements() {
        return constructTimeElements(
        DateInterval.INTERVAL_NAMES[6], null);
    }

    public int getType() {
        return 6;
    }
}
