/*
 * Models a one-hour window split into minute periods. getTimeElements clears the minute and second
 * of the selected date to get the start of its hour and sets the minute to its maximum for the
 * end. It then asks the shared IntervalPeriodCalculator for the MINUTE periods between them, using
 * the stored multiplier and shift. Each returned date becomes a TimeElement carrying its
 * milliseconds, and getType returns a fixed code.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;

import java.util.Calendar;
import java.util.Date;

/**
 * Class for MINUTE type time intervals. It supports concrete
 * interval data and get the TimeElement array representing the
 * interval data.
 *
 */
public class MinuteInterval extends AbstractBoundedTimeInterval {
    
    /**
     * Constructor with all parameters including multiplier
     * and shift.
     */
    public MinuteInterval(IntervalPeriodCalculator calc, Date selectedDate,
            int multiplier, int shift){
        super(calc,selectedDate,multiplier,shift);
    }

    /**
     * Constructor with all parameters except multiplier,
     * shift.
     */
    public MinuteInterval(IntervalPeriodCalculator calc, Date selectedDate){
        // Defaults multiplier and shift to 1 each.
        super(calc,selectedDate,1,1);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.ButeElement#getTimeElements()
     */
    public TimeElement[] getTimeElements() {
        Calendar calendar = GMTCalendar.getInstance();
        calendar.setTime(getDate());
        // Example: a selected time of 14:37:22 gives a start of 14:00:00 and, after the next set,
        // an end of 14:59:00, since the second field stays at 0.
        calendar.set(Calendar.MINUTE,calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND,0);
        Date startDate = calendar.getTime();
        calendar.set(Calendar.MINUTE,calendar.getActualMaximum(Calendar.MINUTE));
        Date endDate = calendar.getTime();
        
        System.out.println("Start date = " + startDate);
        System.out.println("End date = " + endDate);
        
        // DATETIME is passed here, as in SecondInterval, while MonthInterval and SemiMonthInterval
        // pass DATE.
        Date[] dates = getIntervalPeriodCalc().getBoundedTimeIntervalPeriods(PredefinedTimeInterval.MINUTE.toString(), getMultiplier(), getShift(), startDate, endDate, DateTime.DATETIME);
        
        int dateSize = dates.length;
        TimeElement[] timeElems = new TimeElement[dateSize];
        for (int i=0; i<dateSize; i++){
            Date myDate = dates[i];
            calendar.setTime(myDate);
            timeElems[i] = new TimeElement(calendar.getTimeInMillis(),true,true);
        }
        return timeElems;
    }

    public int getType() {
        return 10;
    }    
}
