package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;

import java.util.Date;

/**
 * Class for WEEKDAY type time intervals. It supports concrete
 * interval data and get the TimeElement array representing the
 * interval data.
 *
 */
public class WeekDayInterval extends AbstractDayInterval {
    /**
     * Day numbers 1 to 7 are looked for as characters in this string, both here and in
     * constructTimeElements.
     */
    private String weekendDays;

    
    /**
     * Constructor with all parameters
     */
    public WeekDayInterval(IntervalPeriodCalculator calc, Date referenceDate, int multiplier, int shift, String weekendDays){
        super(calc, referenceDate, multiplier, shift);
        this.weekendDays = weekendDays;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.AbstractDayInterval#getTimeElements()
     */
    public TimeElement[] getTimeElements(){
        TimeElement[] elements = constructTimeElements(PredefinedTimeInterval.WEEKDAY.toString(), weekendDays);
        boolean[] weekend = constructWeekendDayArray();
        for(int i=0;i<elements.length;i++){
            // Element i maps to day slot i % 7. A valid element on a weekend day is replaced by
            // one with the same value and both flags false.
            if(elements[i].isValid() && weekend[i%7]){
                elements[i] = new TimeElement(elements[i].getValue(),false,false);
            }
        }
        return elements;
    }

    /**
     * Returns a boolean array containinig type status of the 
     * days in a week. Each element represents a particular
     * day in the week. Each element is true if the corresponding
     * day is weekend day, false otherwise.
     * @return boolean array containing status of each day in week
     */
    private boolean[] constructWeekendDayArray(){
        boolean[] weekend = new boolean[7];
        for(int i=0; i<7; i++){
            // This is a plain substring test, so "23" marks slots 1 and 2. Characters other than
            // the digits 1 to 7 have no effect.
            weekend[i] = weekendDays.indexOf(Integer.toString(i+1)) != -1 ? true :false;
        }
        return weekend;
    }
    

    public int getType() {
        return 7;
    }

}
