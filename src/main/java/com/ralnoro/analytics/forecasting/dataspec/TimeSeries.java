package com.ralnoro.analytics.forecasting.dataspec;

import com.ralnoro.analytics.forecasting.diagnostics.TimeSeriesAnalysis;
import com.ralnoro.analytics.forecasting.diagnostics.TimeSeriesDiagnostics;
import com.ralnoro.analytics.forecasting.rmi.PValue;

/**
 * 
 * subcomponent object containing time series data by which the variable data
 * can be correlated with respect to time; time series associates a parallel set
 * of timeID values with a single set of variable values; the timeID values
 * might be provided as observation time points for the data, or might be
 * generated according to a specified forecasting time interval.
 *
 * 
 */

public interface TimeSeries {

	/**
	 * addTimeSeriesPoint appends to the end, so each call raises this count by one.
	 */
	public int getCount();

	// ---------------------------------------------------------------------

	/**
	 * Return the TimeSeriesPoint at the specified index location.
	 * 
	 * @return a TimeSeriesPoint objects
	 */
	public TimeSeriesPoint getTimeSeriesPointAt(int index) throws TimeSeriesException;

	// ---------------------------------------------------------------------

	/**
	 * Add a TimeSeriesPoint to the end of the time series.
	 */
	public void addTimeSeriesPoint(TimeSeriesPoint pt);

	// ---------------------------------------------------------------------

	/**
	 * Set the significance level for the time series.
	 */
	public void setSignificanceLevel(PValue alpha);

	// ---------------------------------------------------------------------

	/**
	 * Return the significance level being used.
	 */
	public PValue getSignificanceLevel();

	// ---------------------------------------------------------------------

	/**
	 * Return the TimeSeriesDiagnostics obtained from this time series. This may
	 * be null if diagnostics have not been obtained or are not available for
	 * various reasons.
	 */
	public TimeSeriesDiagnostics getDiagnostics();

	// ---------------------------------------------------------------------

	/**
	 * Set the TimeSeriesDiagnostics for this object.
	 */
	public void setDiagnostics(TimeSeriesDiagnostics diags);

	// ---------------------------------------------------------------------

	/**
	 * Return the TimeSeriesAnalysis obtained from this time series. This may be
	 * null if an analysis has not been performed.
	 */
	public TimeSeriesAnalysis getAnalysis();

	// ---------------------------------------------------------------------

	/**
	 * Set the TimeSeriesAnalysis for this object.
	 */
	public void setAnalysis(TimeSeriesAnalysis analysis);

	// ---------------------------------------------------------------------

	/**
	 * Return the ODS XML describing this object and its contents.
	 */
	public String getODSXML() throws TimeSeriesException;
	
	public double getEndDate();

	public double getStartDate();
	
	// indexes of the first and last non-missing values, and whether leading/trailing
	// missing values are left out of the fitting range
	int getFirstNonMissingValueIndex() throws TimeSeriesException;
	int getLastNonMissingValueIndex() throws TimeSeriesException;
	
	/**
	 * Each end is reported separately, so a series may have its leading missing values trimmed
	 * while its trailing ones are kept, or the reverse.
	 */
	boolean areLeadingMissingValuesTrimmedForFitting();
	boolean areTrailingMissingValuesTrimmedForFitting();
	
	
	/**
	 * Declares no checked exception, unlike the index getters, so implementations cannot report a
	 * failure here through TimeSeriesException.
	 */
	double getMinimumValue();
}
