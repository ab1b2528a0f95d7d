/*
 * Reuses IdmSpecHandler parsing and hands a new Croston instance to setModel at construction.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.parsers;

import com.ralnoro.analytics.forecasting.client.api.models.Croston;

/**
 * Croston Intermittent Demand Model handler
 */
public class CrostonSpecHandler extends IdmSpecHandler {

	public CrostonSpecHandler() {
		super();
		setModel(new Croston());
	}
}
