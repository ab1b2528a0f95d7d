package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.text.SASFormat;

import java.util.Date;

/**
 * SecondPeriod represents a period for Second
 */
class SecondPeriod extends BasePeriod {

    /**
     * Occurence model constructor
     * 
     * @param startDate start date
     * @param timeInterval time interval of the period
     * @param dtFormat date format
     */
    public SecondPeriod(Date startDate, TimeInterval timeInterval, SASFormat dtFormat) {
        super(startDate, timeInterval, dtFormat);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurencePeriod#getOccurencePeriod()
     */
    public OccurencePeriod getOccurencePeriod() {
        // Returns a new SecondPeriod carrying the same start date, interval and format. Each
        // caller gets a distinct period object of the same type, not this instance.
        return new SecondPeriod(startDate, timeInterval, dtFormat);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurencePeriod#getType()
     */
    public String getType() {
        // A fixed type name shared with the other period classes. It is matched as a key, so it
        // must not be localized or renamed.
        return "SECOND"; // Ok, do not translate
    }

}
