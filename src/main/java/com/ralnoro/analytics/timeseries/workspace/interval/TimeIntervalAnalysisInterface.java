/*
 * Declares the contract for time-interval analysis: injecting a language service, analyzing a time
 * ID over an estimation range, computing with interval names on numeric date values, loading
 * custom intervals as a map from strings to BaseTimeInterval, and listing period dates or values
 * around or between dates. Every method except the setter reports failure through
 * TimeIntervalException.
 */
package com.ralnoro.analytics.timeseries.workspace.interval;

import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;

import java.util.Date;
import java.util.Map;

public interface TimeIntervalAnalysisInterface
{
	public void setLanguageService( LanguageServiceInterface service );

	public TimeIdIntervalData analyzeTimeInterval( String timeId, String estimationStart, String estimationEnd, String id, String interval, boolean compressedData ) throws TimeIntervalException;

	/**
	 * Dates here travel as double values, unlike the Date-based period methods below; the shift
	 * count n is an int and comes with an explicit Alignment.
	 */
	public double intnx( String interval, double date, int n, Alignment alignment ) throws TimeIntervalException;

	/**
	 * Also takes its two dates as double values rather than Date objects.
	 */
	public double intck( String interval, double startDate, double endDate ) throws TimeIntervalException;

	public Map< String, BaseTimeInterval > loadCustomIntervals() throws TimeIntervalException;

	/**
	 * Takes a time ID, not an interval name as getTimeIntervalPeriods does.
	 */
	public Date[] getPeriodsBefore( String timeId, Date startDate, int length, boolean compressed, Alignment alignment, boolean includeStart ) throws TimeIntervalException;

	/**
	 * Has exactly the same parameter list as getPeriodsBefore.
	 */
	public Date[] getPeriodsAfter( String timeId, Date startDate, int length, boolean compressed, Alignment alignment, boolean includeStart ) throws TimeIntervalException;

	public Date[] getTimeIntervalPeriods( String interval, Date start, Date end, boolean compressed, Alignment alignment, boolean includeStart ) throws TimeIntervalException;

	/**
	 * Same parameters as getTimeIntervalPeriods, but returns boxed Double values, so any element
	 * may be null, instead of Date objects.
	 */
	public Double[] getTimeIntervalPeriodValues( String interval, Date start, Date end, boolean compressed, Alignment alignment, boolean includeStart ) throws TimeIntervalException;

	/**
	 * 
	 * @param interval The time interval being modified
	 * @param shift the shift value to apply
	 * @return a copy of the original time interval, with the shift option set to the specified value
	 * @throws TimeIntervalException
	 */
	public String getShiftedInterval( TimeInterval interval, double shift ) throws TimeIntervalException;
}
