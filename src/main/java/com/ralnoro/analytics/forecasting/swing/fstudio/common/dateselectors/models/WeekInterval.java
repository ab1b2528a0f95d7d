package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;

import java.util.Date;

/**
 * Class for WEEK type time intervals. It supports concrete
 * interval data and get the TimeElement array representing the
 * interval data.
 *
 */
public class WeekInterval extends AbstractDayInterval {
    

    /**
     * Constructor with all parameters
     */
    public WeekInterval(IntervalPeriodCalculator calc, Date referenceDate, int multiplier, int shift){
        super(calc, referenceDate, multiplier, shift);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.AbstractDayInterval#getTimeElements()
     */
    public TimeElement[] getTimeElements(){
        // null goes in the weekend-day argument, as in TendayInterval.
        return constructTimeElements(PredefinedTimeInterval.WEEK.toString(), null);
    }
    
    public int getType() {
        return 6;
    }

}
