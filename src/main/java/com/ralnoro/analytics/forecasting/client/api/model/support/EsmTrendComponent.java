/*
 * An ESM component of type TREND; addTo hands this same instance to the given Esm as its trend
 * component.
 */
package com.ralnoro.analytics.forecasting.client.api.model.support;

import com.ralnoro.analytics.forecasting.client.api.models.Esm;

public class EsmTrendComponent extends EsmComponent {
	private static final long serialVersionUID = 1L;

	public EsmTrendComponent() {
		super("TREND");
	}

	@Override
	public void addTo(Esm esm) {
		esm.setTrendComponent(this);
	}

}
