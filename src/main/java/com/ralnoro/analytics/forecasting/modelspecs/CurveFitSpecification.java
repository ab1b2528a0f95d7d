/*
 * Adapts a CurveFit model: four independent trend flags (linear, quadratic, cubic, inverse) and
 * the log-transform settings are read and written straight through to it.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

import com.ralnoro.analytics.forecasting.models.CurveFit;

import java.io.Serializable;

public class CurveFitSpecification extends ModelSpecificationImpl implements
		Serializable {
	public CurveFitSpecification(CurveFit model) {
		super(model);
	}

	private CurveFit model() {
		return (CurveFit) super.getForecastModel();
	}

	public boolean isLinearTrend() {
		return model().isLinearTrend();
	}

	public void setLinearTrend(boolean addIt) {
		model().setLinearTrend(addIt);
	}

	public boolean isQuadraticTrend() {
		return model().isQuadraticTrend();
	}

	public void setQuadraticTrend(boolean b) {
		model().setQuadraticTrend(b);
	}

	public boolean isCubicTrend() {
		return model().isCubicTrend();
	}

	public void setCubicTrend(boolean addIt) {
		model().setCubicTrend(addIt);
	}

	public boolean isInverseTrend() {
		return model().isInverseTrend();
	}

	public void setInverseTrend(boolean addIt) {
		model().setInverseTrend(addIt);
	}
	
	public boolean isLogTransform() {
		return model().isLogTransform();
	}
	
	public void setLogTransform(boolean logTransform) {
		model().setLogTransform(logTransform);
	}
	
	/**
	 * The no-argument forms write the same log flag as setLogTransform(boolean): this one stores
	 * true and setNoneTransform stores false.
	 */
	public void setLogTransform() {
		model().setLogTransform(true);
	}
	
	public void setNoneTransform() {
		model().setLogTransform(false);
	}
		
	/**
	 * Acts on a separate curve-component setting of the model through its own calls, not through
	 * setLogTransform(boolean).
	 */
	public void setLogTransformForCurveComponent() {
		model().setLogTransformForCurveComponent();
	}
	public void setNoneTransformForCurveComponent() {
		model().setNoneTransformForCurveComponent();
	}
	public boolean isLogTransformForCurveComponent() {
		return model().isLogTransformForCurveComponent();
	}
}
