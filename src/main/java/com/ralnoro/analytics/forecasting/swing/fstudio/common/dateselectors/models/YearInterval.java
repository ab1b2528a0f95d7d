/*
 * Represents a year interval that calculates nothing. The constructor fixes the type name to
 * INTERVAL_NAMES[0] and stores the given date as both the current date and the only interval date.
 * getTimeElements turns the stored dates into valid start-of-interval elements.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;

import java.util.Date;

/**
 * Implements time intervals for year intervals.
 *
 */
public class YearInterval extends AbstractUnboundedTimeInterval {

    public YearInterval(IntervalPeriodCalculator ipc,
                         Date date,
                         int intervalMultiplier, int beginShiftInterval) {
        super(ipc, date, intervalMultiplier, beginShiftInterval);
        setTimeIntervalType(DateInterval.INTERVAL_NAMES[0]);
        setCurrDate(date);
        // With a single stored date, getTimeElements yields exactly one element unless
        // setIntervalDates is called again.
        setIntervalDates(new Date[]{date}); //nothing to calculate
    }


    public TimeElement [] getTimeElements() {
        Date [] dates = getIntervalDates();
        int dateSize = dates.length;
        TimeElement [] timeElems = new TimeElement[dateSize];

        java.util.Calendar myCal = GMTCalendar.getInstance();
        for(int i = 0; i < dateSize; i++) {
            java.util.Date myDate = dates[i];
            myCal.setTime(myDate);
            timeElems[i] = new TimeElement(
                    myCal.getTimeInMillis(), true, true);
        }
        return timeElems;

    }

    /**
     * 0 matches the INTERVAL_NAMES index set in the constructor.
     */
    public int getType() {
        return 0;
    }

}
