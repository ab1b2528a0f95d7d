/*
 * Models a one-minute window split into second periods. getTimeElements sets the second of the
 * selected date to its minimum for the start and to its maximum for the end, leaving the hour and
 * minute as they are. It then asks the IntervalPeriodCalculator for SECOND periods between them
 * with the stored multiplier and shift. The returned dates become TimeElements holding their
 * milliseconds, and getType returns a fixed code.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;

import java.util.Calendar;
import java.util.Date;

/**
 * Class for SECOND type time intervals. It supports concrete
 * interval data and get the TimeElement array representing the
 * interval data.
 *
 */
public class SecondInterval extends AbstractBoundedTimeInterval {
    
    /**
     * Constructor with all parameters including multiplier
     * and shift.
     */
    public SecondInterval(IntervalPeriodCalculator calc, Date selectedDate,
            int multiplier, int shift){
        super(calc,selectedDate,multiplier,shift);
    }

    /**
     * Constructor with all parameters except multiplier,
     * shift.
     */
    public SecondInterval(IntervalPeriodCalculator calc, Date selectedDate){
        super(calc,selectedDate,1,1);
    }
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.ButeElement#getTimeElements()
     */
    public TimeElement[] getTimeElements() {
        Calendar calendar = GMTCalendar.getInstance();
        calendar.setTime(getDate());

        // Example: 14:37:22 gives a start of 14:37:00 and an end of 14:37:59.
        calendar.set(Calendar.SECOND,calendar.getActualMinimum(Calendar.SECOND));
        Date startDate = calendar.getTime();
        calendar.set(Calendar.SECOND,calendar.getActualMaximum(Calendar.SECOND));
        Date endDate = calendar.getTime();

        System.out.println("Start date = " + startDate);
        System.out.println("End date = " + endDate);

        Date[] dates = getIntervalPeriodCalc().getBoundedTimeIntervalPeriods(PredefinedTimeInterval.SECOND.toString(), getMultiplier(), getShift(), startDate, endDate, DateTime.DATETIME);

        int dateSize = dates.length;
        TimeElement[] timeElems = new TimeElement[dateSize];
        for (int i=0; i<dateSize; i++){
            Date myDate = dates[i];
            calendar.setTime(myDate);
            // Both flags are set true for every element; WeekDayInterval in this package replaces
            // an element with false,false for weekend days.
            timeElems[i] = new TimeElement(calendar.getTimeInMillis(),true,true);
        }
        return timeElems;
    }
    
    public int getType() {
        return 11;
    }    
    
}
