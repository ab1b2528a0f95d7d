/*
 * An ESM component of type SEASON; addTo hands this same instance to the given Esm as its season
 * component.
 */
package com.ralnoro.analytics.forecasting.client.api.model.support;

import com.ralnoro.analytics.forecasting.client.api.models.Esm;

public class EsmSeasonComponent extends EsmComponent {
	private static final long serialVersionUID = 1L;

	public EsmSeasonComponent() {
		super("SEASON");
	}

	@Override
	public void addTo(Esm esm) {
		esm.setSeasonComponent(this);
	}
}
