/*
 * Wraps a ZeroModel in a serializable ModelSpecification by passing it straight to the superclass
 * constructor, adding no state or behavior.
 */
package com.ralnoro.analytics.forecasting.client.impl.modelspecs;

import com.ralnoro.analytics.forecasting.client.api.models.ZeroModel;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;

public class ZeroModelSpecification extends ModelSpecification {
	private static final long serialVersionUID = 1L;

	public ZeroModelSpecification(ZeroModel zModel) {
		super(zModel);
	}

}
