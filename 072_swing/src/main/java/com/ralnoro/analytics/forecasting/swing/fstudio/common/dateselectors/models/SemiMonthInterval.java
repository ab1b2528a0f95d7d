package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;

import java.util.Date;

/**
 * Implements time intervals for semi-month intervals,
 * for example, 1-15 and 16-31.
 *
  */
public class SemiMonthInterval extends AbstractBoundedTimeInterval {

    public SemiMonthInterval(IntervalPeriodCalculator intervalPeriodCalc,
                           Date date, int multiplier, int shift) {
        super(intervalPeriodCalc,date, multiplier, shift);
    }

    /**
     * Initialize the semi-month TimeInterval with the default multiplier (step size) of '1'
     * and with the default shift of '1'.
     * @param date
     * @see WeekInterval#WeekInterval(IntervalPeriodCalculator, Date, int, int)
     */
    public SemiMonthInterval(IntervalPeriodCalculator intervalPeriodCalc,
                          Date date) {
        super(intervalPeriodCalc, date, 1, 1);
    }

    // Get time elements for the semi-months of a year.  Start with the 1st of the first month
    // and end with the last day of the last month.

    public TimeElement [] getTimeElements() {
    java.util.Calendar calendar = GMTCalendar.getInstance();
    calendar.setTime(getDate());
    // The range is the whole GMT year of getDate(): any date in 2020 gives 2020-01-01 00:00:00 to
    // 2020-12-31 00:00:00.
    calendar.set(java.util.Calendar.MONTH, calendar.getMinimum(java.util.Calendar.MONTH));
    calendar.set(java.util.Calendar.DATE,1);
    calendar.set(java.util.Calendar.HOUR_OF_DAY,0);
    calendar.set(java.util.Calendar.MINUTE,0);
    calendar.set(java.util.Calendar.SECOND,0);

    java.util.Date startDate = calendar.getTime();
    // DATE is already 1 when MONTH moves to the maximum, so the actual maximum below is taken for
    // that last month (31). The end time stays at 00:00:00.
    calendar.set(java.util.Calendar.MONTH, calendar.getMaximum(java.util.Calendar.MONTH));
    calendar.set(java.util.Calendar.DATE, calendar.getActualMaximum(java.util.Calendar.DATE));
    java.util.Date endDate = calendar.getTime();
    System.out.println("Start date = " + startDate);
    System.out.println("End date = " + endDate);

        Date [] dates =
               getIntervalPeriodCalc().getBoundedTimeIntervalPeriods(
                DateInterval.INTERVAL_NAMES[4],
                getMultiplier(), getShift(), startDate, endDate);

        // Each semi-month period becomes a valid element that marks the start of an interval.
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
     * Matches the INTERVAL_NAMES index 4 passed above.
     */
    public int getType() {
        return 4;
    }

}
