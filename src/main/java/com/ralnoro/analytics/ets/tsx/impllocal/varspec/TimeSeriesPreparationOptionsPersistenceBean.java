/*
 * Mirrors time series preparation options as a bean for persistence under the file name
 * dataprep_options.xml: time ID name, interval, seasonality and format, plus one persistence
 * delegate per analysis variable. The copy constructor reads through the options' getters, and
 * TimeSeriesPreparationOptionsImpl rebuilds its per-variable options from the delegate map. The
 * getter and setter for that map hand out and store the map itself, not a copy.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.varspec;

import com.ralnoro.analytics.ets.tsx.varspec.DataPreparationOptions;
import com.ralnoro.analytics.ets.tsx.varspec.TimeSeriesPreparationOptions;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecificationException;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TimeSeriesPreparationOptionsPersistenceBean {
	public static final String FILE_NAME = "dataprep_options.xml";
	/**
	 * Same value as FILE_NAME under a second name.
	 */
	public static final String file = FILE_NAME;
	private String timeIDName;
	private TimeInterval timeInterval;
	/**
	 * -1 marks the seasonality as not set; TimeSeriesPreparationOptionsImpl treats that value as a
	 * cue to read the seasonality from the time ID.
	 */
	private int timeIDSeasonality = -1;
	private String timeIDFormat;
	private HashMap<String, DataPreparationOptionsPersistenceDelegate> dataPreparationOptionsDelegateMap = new HashMap<String, DataPreparationOptionsPersistenceDelegate>();
	public TimeSeriesPreparationOptionsPersistenceBean() {	}
	/**
	 * When given a TimeSeriesPreparationOptionsImpl, reading through its getters lets its lazy
	 * fallbacks to the time ID and its default per-variable options fill unset values before they
	 * are copied. Each DataPreparationOptions is converted to a persistence delegate under the
	 * same variable name.
	 */
	public TimeSeriesPreparationOptionsPersistenceBean(final TimeSeriesPreparationOptions tsOptions) throws VariableSpecificationException {
		timeIDName = tsOptions.getTimeIDName();
		timeInterval = tsOptions.getTimeInterval();
		timeIDSeasonality = tsOptions.getTimeIDSeasonality();
		timeIDFormat = tsOptions.getTimeIDFormat();
		Set<Map.Entry<String, DataPreparationOptions>> dpoEntry = tsOptions.getDataPreparationOptions().entrySet(); 
		for (Map.Entry<String, DataPreparationOptions> dpo : dpoEntry) {
			dataPreparationOptionsDelegateMap.put(dpo.getKey(), new DataPreparationOptionsPersistenceDelegate(dpo.getValue()));
		}
	}
	/**
	 * @return the timeIDName
	 */
	public String getTimeIDName() {
		return timeIDName;
	}
	/**
	 * @param timeIDName the timeIDName to set
	 */
	public void setTimeIDName(String timeIDName) {
		this.timeIDName = timeIDName;
	}
	/**
	 * @return the timeInterval
	 */
	public TimeInterval getTimeInterval() {
		return timeInterval;
	}
	/**
	 * @param timeInterval the timeInterval to set
	 */
	public void setTimeInterval(TimeInterval timeInterval) {
		this.timeInterval = timeInterval;
	}
	/**
	 * @return the timeIDSeasonality
	 */
	public int getTimeIDSeasonality() {
		return timeIDSeasonality;
	}
	/**
	 * @param timeIDSeasonality the timeIDSeasonality to set
	 */
	public void setTimeIDSeasonality(int timeIDSeasonality) {
		this.timeIDSeasonality = timeIDSeasonality;
	}
	/**
	 * @return the timeIDFormat
	 */
	public String getTimeIDFormat() {
		return timeIDFormat;
	}
	/**
	 * @param timeIDFormat the timeIDFormat to set
	 */
	public void setTimeIDFormat(String timeIDFormat) {
		this.timeIDFormat = timeIDFormat;
	}
	/**
	 * @return the dataPreparationOptionsDelegateMap
	 */
	public HashMap<String, DataPreparationOptionsPersistenceDelegate> getDataPreparationOptionsDelegateMap() {
		return dataPreparationOptionsDelegateMap;
	}
	/**
	 * @param dpoDelegateMap the dataPreparationOptionsDelegateMap to set
	 */
	public void setDataPreparationOptionsDelegateMap(HashMap<String, DataPreparationOptionsPersistenceDelegate> dpoDelegateMap) {
		this.dataPreparationOptionsDelegateMap = dpoDelegateMap;
	}	
}
