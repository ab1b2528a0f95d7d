package com.ralnoro.analytics.forecasting;

/**
 * A <code>FitMetric</code> is a metric used to calculate values of
 * the Statistics Of Fit (SOF).
 *
 */
public interface FitMetric {
	
	/**
	 * Returns the name of this <code>FitMetric</code>. If this
	 * <code>FitMetric</code> represents a standard SOF statistic,
	 * this method will return the same value as <code>getSystemName</code>;
	 * otherwise, it will return a user-specified name.
	 * 
	 * @return the name of this <code>FitMetric</code>
	 */
	public String getName();
	
	/**
	 * Returns the system name of this <code>FitMetric</code>.
	 * This name must match one of the standard SOF statistic
	 * names (case-insensitive) if it specifies a built-in SOF
	 * statistic.
	 * 
	 * @return the system name of this <code>FitMetric</code>
	 */
	public String getSystemName();


}
