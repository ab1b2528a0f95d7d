/*
 * An occurrence period typed "WEEK"; the constructor passes the start date, interval and format to
 * BasePeriod unchanged.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.text.SASFormat;

import java.util.Date;

class WeekPeriod extends BasePeriod {

	public WeekPeriod(Date startDate, TimeInterval timeInterval,
			SASFormat dtFormat) {
		super(startDate,timeInterval,dtFormat);
	}


	/**
	 * Builds a new WeekPeriod from the same three fields.
	 */
	public OccurencePeriod getOccurencePeriod() {
		return new WeekPeriod(startDate,timeInterval,dtFormat);
	}

	public String getType() {
		return "WEEK";
	}

}
