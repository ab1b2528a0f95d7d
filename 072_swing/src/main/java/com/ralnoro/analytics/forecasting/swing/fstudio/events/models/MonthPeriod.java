/*
 * Month-sized occurrence period whose start date, interval and format are all kept by the parent
 * class.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.text.SASFormat;

import java.util.Date;

/**
 * Specifies month period type
 */
class MonthPeriod extends BasePeriod
{
    public MonthPeriod(Date startDate, TimeInterval timeInterval, SASFormat dtFormat)
    {
        super(startDate, timeInterval, dtFormat);
    }

    public OccurencePeriod getOccurencePeriod()
    {
        return new MonthPeriod(startDate, timeInterval, dtFormat);
    }

    public String getType()
    {
        // Fixed type name; the same for every month period, whatever its start date.
        return "MONTH";
    }
}
