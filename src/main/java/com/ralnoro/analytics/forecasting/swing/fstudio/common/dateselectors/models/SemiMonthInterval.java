/*
 * Models a calendar-year window split into semi-month periods, with the same range as
 * MonthInterval. getTimeElements moves the selected date to the first day of its year at midnight
 * for the start and to the last day of its year for the end, and prints both bounds to standard
 * output. It then asks the IntervalPeriodCalculator for SEMIMONTH periods in that range with the
 * stored multiplier and shift and DateTime.DATE. Each returned date becomes a TimeElement holding
 * its milliseconds.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;

import java.util.Calendar;
import java.util.Date;

/**
 * Class for SemiMonth type time intervals. It supports concrete
 * interval data and get the TimeElement array representing the
 * interval data.
 *
 */
public class SemiMonthInterval extends AbstractBoundedTimeInterval {
    
    /**
     * Constructor with all parameters including multiplier
     * and shift.
     */
    public SemiMonthInterval(IntervalPeriodCalculator calc, Date selectedDate,
            int multiplier, int shift){
        super(calc,selectedDate,multiplier,shift);
    }

    /**
     * Constructor with all parameters except multiplier,
     * shift.
     */
    public SemiMonthInterval(IntervalPeriodCalculator calc, Date selectedDate){
        // Defaults multiplier and shift to 1 each.
        super(calc,selectedDate,1,1);
    }
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.ButeElement#getTimeElements()
     */
    public TimeElement[] getTimeElements() {
        Calendar calendar = GMTCalendar.getInstance();
        calendar.setTime(getDate());

        calendar.set(Calendar.MONTH,calendar.getMinimum(Calendar.MONTH));
        // Day, hour, minute and second are reset after the month so the start is midnight on the
        // first day of the selected year.
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        Date startDate = calendar.getTime();

        calendar.set(Calendar.MONTH,calendar.getMaximum(Calendar.MONTH));
        // The maximum day is taken for the month just set, so the end is the last day of December
        // at 00:00:00, the time fields still holding the zeros set for the start.
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date endDate = calendar.getTime();

        System.out.println("Start date = " + startDate);
        System.out.println("End date = " + endDate);

        Date[] dates = getIntervalPeriodCalc().getBoundedTimeIntervalPeriods(PredefinedTimeInterval.SEMIMONTH.toString(), getMultiplier(), getShift(), startDate, endDate, DateTime.DATE);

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
        return 4;
    }    
    
}
