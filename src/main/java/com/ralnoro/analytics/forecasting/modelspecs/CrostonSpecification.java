/*
 * Exposes a Croston model's settings by delegation: separate log-transform flags for the interval
 * and size parts, and a base demand that is either a fixed value or cleared.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

import com.ralnoro.analytics.forecasting.models.Croston;

import java.io.Serializable;

public class CrostonSpecification extends ModelSpecificationImpl implements
		Serializable {
	public CrostonSpecification(Croston model) {
		super(model);
	}

	private Croston model() {
		return (Croston) super.getForecastModel();
	}

	public boolean isLogTransformForInterval() {
		return model().isLogTransformForInterval();
	}

	public boolean isLogTransformForSize() {
		return model().isLogTransformForSize();
	}

	public void setLogTransformForInterval(boolean intervalLog) {
		model().setLogTransformForInterval(intervalLog);
	}

	public void setLogTransformForSize(boolean logSize) {
		model().setLogTransformForSize(logSize);
	}
	
	private void setBaseDemand(Double d) {
		model().setBaseDemand(d);
	}
	
	public void setBaseDemand(double d) {
		model().setBaseDemand(d);
	}
	
	/**
	 * The (Double) cast selects the private boxed overload, so null can be passed and the base
	 * demand on the model is cleared.
	 */
	public void setAutomaticBaseDemand() {
		setBaseDemand( (Double) null);
	}
}
