/*
 * Declares remote time-interval calculations: intnx and intck, analysis of a time interval,
 * loading of custom intervals, period dates before or after a start date, and shifting an
 * interval. The methods report failure as a CheckedExceptionWrapper.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;

import java.util.Date;
import java.util.Map;

public interface RemoteTimeServiceInterface {
	
	/**
	 * Returns a boxed Double, so it can return null, whereas intck returns a primitive double.
	 */
	public Double intnx(String interval, String startingDate, double startingTimeId, int difference, Alignment alignment) throws CheckedExceptionWrapper; 
	public double intck(String interval, String dateTimeId1, double timeId1, double timeId2) throws CheckedExceptionWrapper;
	/**
	 * setNull is a flag given alongside the start date, end date, interval name, input date and
	 * tier name.
	 */
	public TimeIdIntervalData analyzeTimeInterval(String id, String dateStart, String dateEnd, String inputIntervalName, String dateInput, String tierName,boolean setNull) throws CheckedExceptionWrapper;
	public Map<String, BaseTimeInterval> loadCustomIntervals(String sdId) throws CheckedExceptionWrapper;
	/**
	 * getPeriodsAfter and getPeriodsBefore take the same parameter list. They return a Date array,
	 * sized by times, with shiftbyone, alignment and iscustom set by the caller.
	 */
	public Date[] getPeriodsAfter(String folderpath, String intervalName, Date startdate, int times, boolean shiftbyone, Alignment alignment, boolean iscustom) throws CheckedExceptionWrapper;
	public Date[] getPeriodsBefore(String folderpath, String intervalName, Date startdate, int times, boolean shiftbyone, Alignment alignment, boolean iscustom) throws CheckedExceptionWrapper;
	public String getShiftedInterval(String sdId, TimeInterval interval, double shift) throws CheckedExceptionWrapper;

}
