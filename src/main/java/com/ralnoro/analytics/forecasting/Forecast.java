package com.ralnoro.analytics.forecasting;

import com.ralnoro.analytics.forecasting.dataspec.TimeSeries;

/**
 * A <code>Forecast</code> is an object containing a one-step-ahead
 * time series of actual data and forecasts.
 * <p>
 * A <code>Forecast</code> contains a list of <code>ForecastPoint</code>
 * objects, each with many attributes to describe the point.
 *
 */
public interface Forecast {

	/**
	 * Return the number of forecast points.
	 * @return the number of forecast points in this <code>Forecast</code> object
	 */
	public long count();

	/**
	 * Return the forecast point at a certain index.
	 *
	 * @param index
	 *           the index of the desired point
	 * @return the <code>ForecastPoint</code> at the specified index
	 * @throws ForecastPointException throws <code>ForecastPointException</code> if the index is incorrect
	 */
	public ForecastPoint getForecastPointAt(int index) throws ForecastPointException;

	/**
	 * Adds the given <code>ForecastPoint</code> object to this object.
	 *
	 * @param fp
	 *           the user-specified <code>ForecastPoint</code> to be added
	 */
	public void addForecastPoint(ForecastPoint fp);

	/**
	 * Return a series of residuals for these forecasts.
	 *
	 * @return a series of residuals
	 */
	public TimeSeries getResiduals();


	/**
	 * Return the forecast point at a certain timeID value.
	 *
	 * @param timeIDValue
	 *           the time ID value of the desired point
	 * @return ForecastPoint at the specified time ID value
	 */
	public ForecastPoint getForecastPointAt(double timeIDValue);


	/**
	 * Return the sum of forecast points values.
	 *
	 * @return sum of forecast points values
	 */
	public double sumForecastPoints();

	/**
	 * Return the product of forecast points values.
	 *
	 * @return product of forecast points values
	 */
	public double multForecastPoints();
}
