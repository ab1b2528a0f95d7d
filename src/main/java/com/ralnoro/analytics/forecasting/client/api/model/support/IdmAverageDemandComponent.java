/*
 * An IDM component named AVERAGE, starting with method BESTN and RMSE selection.
 */
package com.ralnoro.analytics.forecasting.client.api.model.support;

public class IdmAverageDemandComponent extends IdmComponent {
	private static final long serialVersionUID = 1L;

	public IdmAverageDemandComponent() {
		super("AVERAGE");
	}
}
