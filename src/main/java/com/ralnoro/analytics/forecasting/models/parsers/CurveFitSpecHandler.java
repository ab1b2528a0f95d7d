package com.ralnoro.analytics.forecasting.models.parsers;

import com.ralnoro.analytics.forecasting.models.CurveFit;

/**
 * CurveFitSpecHandler is responsible for the content of a &lt;CURVEFITSpec&gt; tag.
 */
public class CurveFitSpecHandler extends ArimaSpecHandler
{
	// --------
	// Handling code...
	// --------

	public CurveFitSpecHandler()
	{
		// Replaces the Arima built by the superclass constructor; the parsing rules are inherited
		// unchanged.
		setModel(new CurveFit());
	}

}
