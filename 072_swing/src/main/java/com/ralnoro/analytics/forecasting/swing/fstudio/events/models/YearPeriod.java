package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.text.SASFormat;

import java.util.Date;

/**
 * Year represents a period for year
 */
class YearPeriod extends BasePeriod {

    /**
     * Occurence model constructor
     * 
     * @param startDate start date
     * @param timeInterval time interval of the period
     * @param dtFormat date format
     */
    public YearPeriod(Date startDate, TimeInterval timeInterval, SASFormat dtFormat) {
        super(startDate, timeInterval, dtFormat);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurencePeriod#getOccurencePeriod()
     */
    public OccurencePeriod getOccurencePeriod() {
        return new YearPeriod(startDate, timeInterval, dtFormat);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurencePeriod#getType()
     */
    public String getType() {
        return "YEAR"; // Ok, do not translate
    }

}
