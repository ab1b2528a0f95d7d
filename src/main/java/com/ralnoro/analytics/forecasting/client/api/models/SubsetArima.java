/*
 * Arima subtype with an empty constructor; it reports spec type SUBSETARIMA and routes visitors to
 * their SubsetArima overload.
 */
package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor;

public class SubsetArima extends Arima {
	private static final long serialVersionUID = 1L;
	public SubsetArima() {
	}
	@Override
	public String getSpecType() {
		return "SUBSETARIMA";
	}
	
	@Override
	public void accept(ModelVisitor v) {
		v.visit(this);
	}
	
}
