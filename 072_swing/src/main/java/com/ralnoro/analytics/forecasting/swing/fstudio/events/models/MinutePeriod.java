/*
 * Minute-sized occurrence period; its constructor passes the start date, interval and format
 * straight to the parent.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.text.SASFormat;

import java.util.Date;

/**
 * Specifies minute period type
 */
class MinutePeriod extends BasePeriod
{
    public MinutePeriod(Date startDate, TimeInterval timeInterval, SASFormat dtFormat)
    {
        super(startDate, timeInterval, dtFormat);
    }

    public OccurencePeriod getOccurencePeriod()
    {
        // Returns a new minute period built from the same start date, interval and format.
        return new MinutePeriod(startDate, timeInterval, dtFormat);
    }

    public String getType()
    {
        return "MINUTE";
    }
}
