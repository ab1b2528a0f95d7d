package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.text.SASFormat;

import java.util.Date;

/**
 * QTR represents a period for Quarter
 */
class QtrPeriod extends BasePeriod {

    /**
     * Occurence model constructor
     * 
     * @param startDate start date
     * @param timeInterval time interval of the period
     * @param dtFormat date format
     */
    public QtrPeriod(Date startDate, TimeInterval timeInterval, SASFormat dtFormat) {
        super(startDate, timeInterval, dtFormat);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurencePeriod#getOccurencePeriod()
     */
    public OccurencePeriod getOccurencePeriod() {
        // Builds a new QtrPeriod from this one's start date, interval and format, so callers get
        // their own period object of the same type rather than this instance.
        return new QtrPeriod(startDate, timeInterval, dtFormat);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurencePeriod#getType()
     */
    public String getType() {
        // This key is compared as a fixed period type name, so it must stay identical to the other
        // period types' spelling style and never vary by locale.
        return "QTR"; // Ok, do not translate
    }

}
