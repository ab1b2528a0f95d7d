/*
 * Common base for occurrence periods: it stores a start date, time interval and format, and builds
 * the display label once in the constructor by formatting the start date and trimming it.
 * Subclasses supply the period type and the copy.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.text.SASFormat;

import java.util.Date;
import java.util.ResourceBundle;

abstract class BasePeriod implements OccurencePeriod
{

    protected Date startDate;

    protected String label;

    protected TimeInterval timeInterval;

    protected SASFormat dtFormat;

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");
    private static String BEFORE_DURATION_FMT = rb.getString("EventOccurenceChooserModel.BasePeriod.beforeDuration.fmt.txt");
    private static String AFTER_DURATION_FMT = rb.getString("EventOccurenceChooserModel.BasePeriod.afterDuration.fmt.txt");

    public BasePeriod(Date startDate, TimeInterval timeInterval, SASFormat dtFormat)
    {
        this.startDate = startDate;
        this.timeInterval = timeInterval;
        this.dtFormat = dtFormat;
        // startDate and dtFormat must be non-null, and the label is not recomputed if a subclass
        // later changes startDate.
        this.label = dtFormat.format(startDate).toString().trim();
    }

    public String getLabel()
    {
        return label;
    }

    public Date getStartDate()
    {
        return startDate;
    }

}
