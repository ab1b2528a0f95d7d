package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;

import java.util.Date;

/**
 * Implements time intervals for minutely intervals.
 *
  */
public class MinuteInterval extends AbstractBoundedTimeInterval {
    public MinuteInterval(IntervalPeriodCalculator intervalPeriodCalc,
                           Date date, int multiplier, int shift) {
        super(intervalPeriodCalc, date, multiplier, shift);
    }

    /**
     * Initialize the minutely TimeInterval with the default multiplier (step size) of '1'
     * and with the default shift of '1'.
     * @param date
     */
    public MinuteInterval(IntervalPeriodCalculator intervalPeriodCalc,
                          Date date) {
        // The default multiplier and shift are both 1.
        super(intervalPeriodCalc, date, 1, 1);
    }

    // Get time elements for an hour.  Start with date and set minutes to 0.
    // End with the last minute of the same hour.
    public TimeElement [] getTimeElements() {
        java.util.Calendar calendar = GMTCalendar.getInstance();
        calendar.setTime(getDate());
        // The range covers one GMT hour of getDate(): 10:37:12 gives 10:00:00 to 10:59:00.
        // Milliseconds are left as they were, which compare() ignores when bounding.
        calendar.set(java.util.Calendar.MINUTE, calendar.getActualMinimum(java.util.Calendar.MINUTE));
        calendar.set(java.util.Calendar.SECOND,0);

        java.util.Date startDate = calendar.getTime();
        calendar.set(java.util.Calendar.MINUTE, calendar.getActualMaximum(java.util.Calendar.MINUTE));
        java.util.Date endDate = calendar.getTime();

        System.out.println("Start date = " + startDate);
        System.out.println("End date = " + endDate);
        Date [] dates =
                getIntervalPeriodCalc().getBoundedTimeIntervalPeriods(
                DateInterval.INTERVAL_NAMES[10],
                getMultiplier(), getShift(), startDate, endDate);

        // Each period becomes a valid element that marks the start of an interval.
        int dateSize = dates.length;
        TimeElement [] timeElems = new TimeElement[dateSize];
        for(int i = 0; i < dateSize; i++) {
            java.util.Date myDate = dates[i];
            calendar.setTime(myDate);
            timeElems[i] = new TimeElement(
                    calendar.getTimeInMillis(), true, true);
        }
        return timeElems;
    }


    /**
     * Matches the INTERVAL_NAMES index 10 passed above.
     */
    public int getType() {
        return 10;
    }
}
