/*
 * Wraps a new ForecastSummaryAction in DefaultReceiverAction. Each instance therefore gets its own
 * action and its own event registration.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.forecast.summary;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

public class ShowForecastSummary extends DefaultReceiverAction {
	public ShowForecastSummary() {
		super(new ForecastSummaryAction());
	}
}
