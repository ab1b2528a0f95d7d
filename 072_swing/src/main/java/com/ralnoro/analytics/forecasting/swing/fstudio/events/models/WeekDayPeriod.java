package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.text.SASFormat;

import java.util.Date;

/**
 * WeekDay represents a period for week day
 */
class WeekDayPeriod extends BasePeriod {

    /**
     * Occurence model constructor
     * 
     * @param startDate start date
     * @param timeInterval time interval of the period
     * @param dtFormat date format
     */
    public WeekDayPeriod(Date startDate, TimeInterval timeInterval, SASFormat dtFormat) {
        super(startDate, timeInterval, dtFormat);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurencePeriod#getOccurencePeriod()
     */
    public OccurencePeriod getOccurencePeriod() {
        return new WeekDayPeriod(startDate, timeInterval, dtFormat);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurencePeriod#getType()
     */
    public String getType() {
        return "WEEKDAY"; // Ok, do not translate
    }

}
