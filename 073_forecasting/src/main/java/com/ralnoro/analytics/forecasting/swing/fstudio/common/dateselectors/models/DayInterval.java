/*
 * Models a day-level interval as a month calendar grid. The grid, padded to whole weeks, comes
 * from AbstractDayInterval. getTimeElements passes the DAY interval name and no weekend string, so
 * the valid days come from the calculator's general period lookup rather than its weekday lookup.
 * main prints such a grid for a fixed January.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;

import java.util.Calendar;
import java.util.Date;

/**
 * This class represents the day based time interval element.
 */
public class DayInterval extends AbstractDayInterval {

    public DayInterval(IntervalPeriodCalculator intervalCalculator, Date date, int multiplier, int shift) {
        super(intervalCalculator, date, multiplier, shift);
    }

    public TimeElement[] getTimeElements() {
        // A null weekends argument selects getTimeIntervalPeriods; the built array is cached, so
        // later calls return the same elements.
        return constructTimeElements(PredefinedTimeInterval.DAY.toString(), null);
    } 
    
    public static void main(String[] args) {
        Calendar cal = GMTCalendar.getInstance();
        Date curDate = new Date();
        cal.setTime(curDate);
        cal.set(Calendar.YEAR, 2004);
        cal.set(Calendar.MONTH, 0);
        DayInterval day = new DayInterval(IntervalPeriodUtil.getInstance(), cal.getTime(), 1, 1);
        int days[] = day.getDayValuesForMonth();
        for (int i = 0; i < days.length; i++) {
            // Breaks the row every seven cells, which works because the grid length is always
            // padded to a multiple of seven.
            if (i % 7 == 0)
                System.out.println();
            System.out.print(days[i] + "\t");
        }
    }

}
