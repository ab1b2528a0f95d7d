/*
 * Wraps a ZeroModel as a model specification, adding nothing beyond the superclass constructor.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

import com.ralnoro.analytics.forecasting.models.ZeroModel;

public class ZeroModelSpecification extends ModelSpecificationImpl {

	public ZeroModelSpecification(ZeroModel zeroModel) {
		super(zeroModel);
	}

}
