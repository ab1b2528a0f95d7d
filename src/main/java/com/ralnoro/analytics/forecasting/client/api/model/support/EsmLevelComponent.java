/*
 * An ESM component of type LEVEL that addTo installs on the given Esm as its level component.
 */
package com.ralnoro.analytics.forecasting.client.api.model.support;

import com.ralnoro.analytics.forecasting.client.api.models.Esm;

public class EsmLevelComponent extends EsmComponent {
	private static final long serialVersionUID = 1L;

	public EsmLevelComponent() {
		super("LEVEL");
	}

	/**
	 * Lets subclasses pass their own type name while keeping this addTo.
	 */
	protected EsmLevelComponent(String type) {
		super(type);
	}

	@Override
	public void addTo(Esm esm) {
		esm.setLevelComponent(this);
	}

}
