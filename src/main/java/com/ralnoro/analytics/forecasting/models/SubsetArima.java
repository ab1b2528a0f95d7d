/*
 * Arima variant that adds only its visitor dispatch and the SUBSETARIMA spec type tag.
 */
package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.models.visitors.ModelVisitor;

public class SubsetArima extends Arima {

	@Override
	public String getSpecType() {
		return "SUBSETARIMA";
	}
	
	@Override
	public void accept(ModelVisitor v) {
		v.visit(this);
	}
}
