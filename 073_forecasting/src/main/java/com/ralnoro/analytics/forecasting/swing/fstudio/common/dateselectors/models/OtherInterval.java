/*
 * Models a time interval whose kind is given by name rather than fixed by the class. The
 * constructor hands the calculator, date, multiplier and shift to the unbounded base class. It
 * then stores the type name and current date and calls rollDown with the initial page size.
 * getTimeElements wraps whatever dates getIntervalDates holds at that moment, and getType maps the
 * stored name to its position in the predefined name list.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;

import java.util.Calendar;
import java.util.Date;

/**
 * Class for OTHER type time intervals. It supports concrete
 * interval data and get the TimeElement array representing the
 * interval data.
 *
 */
public class OtherInterval extends AbstractUnboundedTimeInterval{
    
    /**
     * Constructor with all parameters
     */
    public OtherInterval(IntervalPeriodCalculator calc, String intervalType,
                Date selectedDate, int multiplier, int shift, int initialPageSize){
        super(calc,selectedDate,multiplier,shift);
        setTimeIntervalType(intervalType);
        setCurrDate(selectedDate);
        // rollDown runs last, after the type name and current date are already stored on the
        // object.
        rollDown(initialPageSize);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.ButeElement#getTimeElements()
     */
    public TimeElement[] getTimeElements() {
        Date[] dates = getIntervalDates();

        int dateSize = dates.length;
        TimeElement[] timeElems = new TimeElement[dateSize];
        Calendar cal = GMTCalendar.getInstance();
        for (int i=0; i<dateSize; i++){
            Date myDate = dates[i];
            cal.setTime(myDate);
            timeElems[i] = new TimeElement(cal.getTimeInMillis(),true,true);
        }
        return timeElems;
    }

    public int getType() {
        // Stays -1 when the stored name matches none of the predefined names, including when it is
        // null, because equals(null) is false.
        int type = -1;
        String intervalType = getTimeIntervalType();
        String intervalNames[] = PredefinedTimeInterval.getPredefinedIntervalNames(false);
        for(int i=0; i<intervalNames.length; i++){
            if(intervalNames[i].equals(intervalType)){
                type = i;
                break;
            }
        }
        return type;
    }
}
