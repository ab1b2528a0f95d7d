/*
 * Represents an inactive model that contributes nothing to a forecast. Its SAS name is fixed at
 * construction, and both name setters ignore later changes.
 */
package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.models.visitors.ModelVisitor;

/**
 * The ZeroModel class represent a model that has no contribution to a forecast.
 */
public class ZeroModel extends ForecastModel {
	private static String ZERO_MODEL_NAME="_inactive_";
	
	public ZeroModel() {
		try {
			// A SASNameException here is only printed, leaving the model without its name.
			SASName sn = new SASName(ZERO_MODEL_NAME);
			// Calls the parent setter directly because this class's own overrides do nothing.
			super.setSASName(sn);
		} catch (SASNameException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void accept(ModelVisitor v) {
		v.visit(this);
	}

	@Override
	public String getSpecType() {
		return "ZEROMODEL";
	}

	/**
	 * Renaming is ignored, so the name set in the constructor stays in place.
	 */
	@Override
	public void setSASName(SASName sasname) {}
	@Override
	public void setSASName(String sasname) {}
	
	@Override
	public boolean isHpfDfltModel() {
		// Always reports itself as a default model.
		return true;
	}
}
