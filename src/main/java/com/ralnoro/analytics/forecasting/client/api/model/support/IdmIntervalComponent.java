/*
 * An IDM component named INTERVAL, starting with method BESTN and RMSE selection.
 */
package com.ralnoro.analytics.forecasting.client.api.model.support;

public class IdmIntervalComponent extends IdmComponent {
	private static final long serialVersionUID = 1L;

	public IdmIntervalComponent() {
		super("INTERVAL");
	}

}
