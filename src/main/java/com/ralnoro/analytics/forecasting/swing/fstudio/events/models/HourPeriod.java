/*
 * An occurrence period typed "HOUR"; the constructor passes the start date, interval and format to
 * BasePeriod unchanged.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.text.SASFormat;

import java.util.Date;

class HourPeriod extends BasePeriod {

	public HourPeriod(Date startDate, TimeInterval timeInterval,
			SASFormat dtFormat) {
		super(startDate,timeInterval,dtFormat);
	}

	/**
	 * Builds a new HourPeriod from the same three fields.
	 */
	public OccurencePeriod getOccurencePeriod() {
		return new HourPeriod(startDate,timeInterval,dtFormat);
	}

	public String getType() {
		return "HOUR";
	}

}
