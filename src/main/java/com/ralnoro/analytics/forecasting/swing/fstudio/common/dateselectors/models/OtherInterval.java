package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;

import java.util.Date;

/**
 * Implements time intervals for supplemental non-standard intervals which are
 * calculated by the dataSpec getPeriodsBefore and getPeriodsAfter methods
 * rather than locally.
 *
 * Since we don't know exactly what type of interval we are dealing with, we
 * just calculate the interval boundaries according to the current start date and a desired page size.
 *
 */
public class OtherInterval extends AbstractUnboundedTimeInterval {

    public OtherInterval(IntervalPeriodCalculator ipc,
                           String intervalName, Date date,
                           int intervalMultiplier,
                           int beginShiftInterval,
                           int initialPageSize) {
        // Type and current date must be set before rollDown, which uses both to fetch the first
        // initialPageSize periods.
        super(ipc, date, intervalMultiplier, beginShiftInterval);
        setTimeIntervalType(intervalName);
        setCurrDate(date);
        rollDown(initialPageSize);
    }



    /**
     * Shows whatever dates the last roll stored, each as a valid start-of-interval element.
     */
    public TimeElement [] getTimeElements() {
        Date [] dates = getIntervalDates();
        int dateSize = dates.length;
        TimeElement [] timeElems = new TimeElement[dateSize];

        java.util.Calendar cal = GMTCalendar.getInstance();
        for(int i = 0; i < dateSize; i++) {
            java.util.Date myDate = dates[i];
            cal.setTime(myDate);
            timeElems[i] = new TimeElement(
                    cal.getTimeInMillis(), true, true);
        }
        return timeElems;

    }

    /**
     * Returns the index of the interval name in INTERVAL_NAMES, or -1 when the name is not listed.
     * The match is exact and case-sensitive.
     */
    public int getType() {
        int type = -1;
        String timeIntervalType = getTimeIntervalType();
        for (int i = 0; i < DateInterval.INTERVAL_NAMES.length; i++) {
            if (DateInterval.INTERVAL_NAMES[i].equals(timeIntervalType)) {
                type = i;
                break;
            }
        }
        return type;
    }

}
