/*
 * Parses a subset ARIMA spec by reusing the inherited ARIMA handler.
 */
package com.ralnoro.analytics.forecasting.models.parsers;

import com.ralnoro.analytics.forecasting.models.SubsetArima;

public class SubsetArimaSpecHandler extends ArimaSpecHandler {

	public SubsetArimaSpecHandler() {
		// Sets a SubsetArima as the target in the constructor, so it exists before parsing starts.
		this.setModel(new SubsetArima());
	}

	
}
