/*
 * Builds one TimeElement for each hour period inside the day of the reference date. It clamps that
 * date to the first and last hour of the day in a GMT calendar. It then asks the calculator for
 * the bounded HOUR periods, using the stored multiplier and shift, and wraps each returned Date as
 * an active, valid element.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;

import java.util.Calendar;
import java.util.Date;

/**
 * This class represents the Hour time interval element.
 * 
 */
public class HourInterval extends AbstractBoundedTimeInterval {
    
    private TimeElement[] telems;
    
    public HourInterval(IntervalPeriodCalculator intervalCalculator, Date date, int multiplier, int shift) {
        super(intervalCalculator, date, multiplier, shift);
    }

    /**
     * Defaults to multiplier 1 and shift 1.
     */
    public HourInterval(IntervalPeriodCalculator intervalCalculator, Date date) {
        this(intervalCalculator, date, 1, 1);
    }
    
    /**
     * Generates the Hour Elements
     * 
     * @return for the HourInterval root
     */
    public TimeElement[] getTimeElements() {
        Calendar gc = GMTCalendar.getInstance();
        gc.setTime(this.getDate());
        // Get start of the day
        gc.set(Calendar.HOUR_OF_DAY, gc.getActualMinimum(Calendar.HOUR_OF_DAY));
        gc.set(Calendar.MINUTE, 0);
        gc.set(Calendar.SECOND, 0);
        Date startDate = gc.getTime();
        // Now get maximum hour
        int maxHour = gc.getActualMaximum(Calendar.HOUR_OF_DAY);
        // Set the hour to the last hour of this day
        gc.set(Calendar.HOUR_OF_DAY, maxHour);
        Date endDate = gc.getTime();
        
        System.out.println("Start date = " + startDate);
        System.out.println("End date = " + endDate);
        Date[] dates = this.getIntervalPeriodCalc().getBoundedTimeIntervalPeriods(PredefinedTimeInterval.HOUR.toString(), this.getMultiplier(), this.getShift(), startDate, endDate, DateTime.DATETIME);
        int dateSize = dates.length;
        // The array is rebuilt on every call rather than cached.
        telems = new TimeElement[dateSize];
        for (int i = 0; i < dateSize; i++) {
            Date myDate = dates[i];
            gc.setTime(myDate);
            // Each element stores the period's epoch milliseconds, and both flags are true for
            // every returned period.
            telems[i] = new TimeElement(gc.getTimeInMillis(), true, true);
        }        
        return telems;
    }
    
    

    /**
     * @return the interval type, {@link DateInterval#HOUR}
     */
    public int getType() {
        // Returns the code 9.
        return DateInterval.HOUR;
    }

}
