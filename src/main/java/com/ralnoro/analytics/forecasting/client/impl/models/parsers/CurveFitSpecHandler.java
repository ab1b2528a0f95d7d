/*
 * Reuses ArimaSpecHandler parsing and hands a new CurveFit instance to setModel at construction.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.parsers;

import com.ralnoro.analytics.forecasting.client.api.models.CurveFit;

public class CurveFitSpecHandler extends ArimaSpecHandler {

	  public CurveFitSpecHandler() {
		setModel(new CurveFit());
	} 

}
