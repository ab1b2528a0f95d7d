package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;

import java.util.Date;

/**
 * Class for TENDAY type time intervals. It supports concrete
 * interval data and get the TimeElement array representing the
 * interval data.
 *
 */
public class TendayInterval extends AbstractDayInterval {

    /**
     * Constructor with all parameters
     */
    public TendayInterval(IntervalPeriodCalculator calc, Date referenceDate, int multiplier, int shift){
        super(calc, referenceDate, multiplier, shift);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.AbstractDayInterval#getTimeElements()
     */
    public TimeElement[] getTimeElements() {
        // null goes in the weekend-day argument that WeekDayInterval fills with its own string.
        return constructTimeElements(PredefinedTimeInterval.TENDAY.toString(), null);
    }
        
    public int getType() {
        return 5;
    }      

}
