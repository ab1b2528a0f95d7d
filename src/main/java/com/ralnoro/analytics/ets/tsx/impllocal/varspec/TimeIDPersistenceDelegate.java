/*
 * Holds a plain snapshot of a TimeID's name, interval, format, seasonality and detection data for
 * writing to and reading from XML. The TimeID constructor copies the values through the TimeID
 * getters, so the stored format is the resolved format and not only a custom one. The no-argument
 * constructor and setters let a reader fill the snapshot back in.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.varspec;

import com.ralnoro.analytics.ets.tsx.varspec.TimeID;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

/**
 * Data delegate for persisting the TimeID when reading/writing from XML
 */
public class TimeIDPersistenceDelegate {

	String name;

	TimeInterval interval;

	String format;
	
	/**
	 * Left at 0 by the no-argument constructor until it is set.
	 */
	int seasonality;
	
	TimeIdIntervalData tidInfo;

	public TimeIDPersistenceDelegate() {}

	public TimeIDPersistenceDelegate(TimeID timeID) throws TimeIntervalException {
		this.name = timeID.getName();
		this.interval = timeID.getTimeInterval();
		this.format = timeID.getFormat();
		this.seasonality = timeID.getSeasonality();
		this.tidInfo = timeID.getTidInfo();
		
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setInterval(TimeInterval interval) {
		this.interval = interval;
	}

	public TimeInterval getInterval() {
		return this.interval;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getFormat() {
		return this.format;
	}
	
	public void setSeasonality(int seasonality) {
		this.seasonality = seasonality;
	}

	public int getSeasonality() {
		return this.seasonality;
	}

	public void setTidInfo(TimeIdIntervalData tid) {
		tidInfo = tid;
	}

	public TimeIdIntervalData getTidInfo() {
		return tidInfo;
	}

}
