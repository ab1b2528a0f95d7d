/*
 * Arima subtype adding no settings; it reports spec type MULTIREG and routes visitors to their
 * MultipleRegression overload.
 */
package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor;

public class MultipleRegression extends Arima {

	private static final long serialVersionUID = 1L;

	@Override
	public void accept(ModelVisitor v) {
		v.visit(this);
	}
	@Override
	public String getSpecType() {
		return "MULTIREG";
	}

}
