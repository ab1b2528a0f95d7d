/*
 * Occurrence period of type DAY; getOccurencePeriod hands back a fresh DayPeriod built from the
 * same start date, interval and format, which recomputes the label.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.text.SASFormat;

import java.util.Date;

class DayPeriod extends BasePeriod {
	public DayPeriod(Date startDate, TimeInterval timeInterval, SASFormat dtFormat) {
		super(startDate, timeInterval, dtFormat);
	}

	public OccurencePeriod getOccurencePeriod() {
		return new DayPeriod(startDate,timeInterval,dtFormat);
	}
	
	public String getType()
	{
		return "DAY";
	}
}
