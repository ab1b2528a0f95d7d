/*
 * Holds the start date, time interval and date format shared by occurrence periods, and derives a
 * display label from the start date once, in the constructor.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.text.SASFormat;

import java.util.Date;
import java.util.ResourceBundle;

abstract class BasePeriod implements OccurencePeriod {
	protected Date startDate;
	protected String label;
	protected TimeInterval timeInterval;
	protected SASFormat dtFormat;
	/**
	 * The bundle and both format strings load when the class initialises, so a missing bundle or
	 * key makes every period subclass fail to load.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");

	private static String BEFORE_DURATION_FMT = rb.getString("EventOccurenceChooserModel.BasePeriod.beforeDuration.fmt.txt");
	private static String AFTER_DURATION_FMT = rb.getString("EventOccurenceChooserModel.BasePeriod.afterDuration.fmt.txt");
	
	public BasePeriod(Date startDate, TimeInterval timeInterval, SASFormat dtFormat) {
		this.startDate=startDate;
		this.timeInterval=timeInterval;
		this.dtFormat=dtFormat;
		// The label is fixed here; reassigning startDate later does not change it.
		this.label=dtFormat.format(startDate).toString().trim();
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
