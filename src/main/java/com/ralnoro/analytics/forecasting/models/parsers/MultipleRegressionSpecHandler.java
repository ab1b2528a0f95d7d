/*
 * Reads a MultipleRegression model through the inherited ARIMA spec handling.
 */
package com.ralnoro.analytics.forecasting.models.parsers;

import com.ralnoro.analytics.forecasting.models.MultipleRegression;

public class MultipleRegressionSpecHandler extends ArimaSpecHandler
{
	public MultipleRegressionSpecHandler()
   {
      setModel(new MultipleRegression());
   }
}
