/*
 * A day-long occurrence period whose type string is DAY.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.text.SASFormat;

import java.util.Date;

class DayPeriod extends BasePeriod
{

    public DayPeriod(Date startDate, TimeInterval timeInterval, SASFormat dtFormat)
    {
        super(startDate, timeInterval, dtFormat);
    }

    /**
     * Returns a new DayPeriod built from the same start date, interval and format, so its label is
     * computed afresh.
     */
    public OccurencePeriod getOccurencePeriod()
    {
        DayPeriod p = new DayPeriod(startDate, timeInterval, dtFormat);
        return p;
    }

    public String getType()
    {
        return "DAY";
    }

}
