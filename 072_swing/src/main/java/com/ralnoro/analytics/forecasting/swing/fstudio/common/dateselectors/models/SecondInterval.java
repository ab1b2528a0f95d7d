package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;

import java.util.Date;

/**
 * Implements time intervals for seconds intervals.
 *
  */
public class SecondInterval extends AbstractBoundedTimeInterval {
    public SecondInterval(IntervalPeriodCalculator intervalPeriodCalc,
                        Date date, int multiplier, int shift) {
        super(intervalPeriodCalc,date, multiplier, shift);
    }

    /**
     * Initialize the seconds TimeInterval with the default multiplier (step size) of '1'
     * and with the default shift of '1'.
     * @param date
     * @see WeekInterval#WeekInterval(IntervalPeriodCalculator, Date, int, int)
     */
    public SecondInterval(IntervalPeriodCalculator intervalPeriodCalc,
                          Date date) {
        super(intervalPeriodCalc, date,1, 1);
    }

    // Get time elements for a minute.  Start with date and set seconds to 0.

    public TimeElement [] getTimeElements() {
        java.util.Calendar calendar = GMTCalendar.getInstance();
        calendar.setTime(getDate());
        // The range is one GMT minute of getDate(): 10:37:12 gives 10:37:00 to 10:37:59.
        // Milliseconds are not reset, which compare() ignores.
        calendar.set(java.util.Calendar.SECOND, calendar.getActualMinimum(java.util.Calendar.SECOND));

        java.util.Date startDate = calendar.getTime();
        calendar.set(java.util.Calendar.SECOND, calendar.getActualMaximum(java.util.Calendar.SECOND));
        java.util.Date endDate = calendar.getTime();

        System.out.println("Start date = " + startDate);
        System.out.println("End date = " + endDate);
        Date [] dates =
                getIntervalPeriodCalc().getBoundedTimeIntervalPeriods(
                DateInterval.INTERVAL_NAMES[11],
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
     * Matches the INTERVAL_NAMES index 11 passed above.
     */
    public int getType() {
        return 11;
    }

}
