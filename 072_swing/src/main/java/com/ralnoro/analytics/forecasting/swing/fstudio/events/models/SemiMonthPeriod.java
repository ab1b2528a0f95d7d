package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.text.SASFormat;

import java.util.Date;

/**
 * SemiMonth represents a period for Semi Month
 */
class SemiMonthPeriod extends BasePeriod {

    /**
     * Occurence model constructor
     * 
     * @param startDate start date
     * @param timeInterval time interval of the period
     * @param dtFormat date format
     */
    public SemiMonthPeriod(Date startDate, TimeInterval timeInterval, SASFormat dtFormat) {
        super(startDate, timeInterval, dtFormat);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurencePeriod#getOccurencePeriod()
     */
    public OccurencePeriod getOccurencePeriod() {
        // Creates a fresh SemiMonthPeriod from this period's start date, interval and format,
        // giving the caller a separate object of the same concrete type.
        return new SemiMonthPeriod(startDate, timeInterval, dtFormat);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurencePeriod#getType()
     */
    public String getType() {
        // A fixed period type key, not display text. Changing its spelling breaks anything that
        // matches on the type name.
        return "SEMIMONTH"; // Ok, do not translate
    }

}
