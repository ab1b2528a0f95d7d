package com.ralnoro.analytics.forecasting;

/**
 * A <code>ForecastPoint</code> is an object containing data 
 * and forecasting information of one observation (one row).
 * <p>
 * A <code>ForecastPoint</code> contains a list of attributes
 * describe the point. That includes actual value, prediction, 
 * upper and lower bounds to prediction, error value, standard error
 * normalized error, residual, note that describes current point,
 * etc. 
 * 
 *
 */
public interface ForecastPoint {

	/**
	 * Returns the time ID value associated with this <code>ForecastPoint</code>.
	 * 
	 * @return the time ID value
	 */
	public double getTimeIDValue();

	/**
	 * Returns the actual value of this <code>ForecastPoint</code>.
	 * This value may be <code>null</code> if this <code>ForecastPoint</code>
	 * represents predicted data for the horizon.
	 * 
	 * @return the actual value of this <code>ForecastPoint</code>
	 */
	public double getActual();

	/**
	 * Returns the predicted value of this <code>ForecastPoint</code>.
	 * This value will typically have a <code>null</code> value for
	 * relatively short horizons and a large number of independent series.
	 * 
	 * @return the predicted value of this <code>ForecastPoint</code>
	 */
	public double getPrediction();

	/**
	 * Returns the predicted lower bound value of this <code>ForecastPoint</code>.
	 * This value will typically have a <code>null</code> value if there is no
	 * predicted value.
	 * 
	 * @return the predicted lower bound value of this <code>ForecastPoint</code>
	 */
	public double getLower();

	/**
	 * Returns the predicted upper bound value of this <code>ForecastPoint</code>.
	 * This value will typically have a <code>null</code> value if there is no
	 * predicted value.
	 * 
	 * @return the predicted upper bound value of this <code>ForecastPoint</code>
	 */
	public double getUpper();

	/**
	 * Returns the calculated error value of this <code>ForecastPoint</code>.
	 * The error represents the difference between the true value and the computed prediction.
	 * 
	 * @return the calculated error value of this <code>ForecastPoint</code>
	 */
	public double getError();

	/**
	 * Returns the calculated standard error value of this <code>ForecastPoint</code>.
	 * This value may be <code>null</code> in the case of transformed time series.
	 * 
	 * @return the calculated standard error value of this <code>ForecastPoint</code>
	 */
	public double getStd();

	/**
	 * Returns the calculated normalized error value of this <code>ForecastPoint</code>.
	 * The normalized error represents the difference between the actual value and the
	 * predicted value, divided by the standard error.
	 * 
	 * @return the calculated normalized error value of this <code>ForecastPoint</code>
	 */
	public double getNormalizedError();

	/**
	 * Returns the calculated residual value of this <code>ForecastPoint</code>.
	 * The residual represents the difference between the true value and the
	 * predicted value.
	 * 
	 * @return the calculated residual value of this <code>ForecastPoint</code>
	 */
	public double getResidual();

	/**
	 * Returns the residual standard deviation value of this <code>ForecastPoint</code>.
	 * 
	 * @return the residual standard deviation value of this <code>ForecastPoint</code>
	 */
	public double getResidualStd();

	/**
	 * Returns the calculated normalized value of this <code>ForecastPoint</code>.
	 * The normalized residual represents the residual value divided by the standard
	 * deviation.
	 * 
	 * @return the calculated normalized value of this <code>ForecastPoint</code>
	 */
	public double getNormalizedResidual();

	/**
	 * Returns an optional arbitrary note regarding current observation point.
	 * 
	 * @return an optional arbitrary note regarding current observation point
	 */
	public String getNote();


}
