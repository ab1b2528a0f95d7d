/*
 * Arima variant that adds only its visitor dispatch and the MULTIREG spec type tag.
 */
package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.models.visitors.ModelVisitor;

public class MultipleRegression extends Arima {

	@Override
	public void accept(ModelVisitor v) {
		v.visit(this);
	}

	@Override
	public String getSpecType() {
		return "MULTIREG";
	}
}
