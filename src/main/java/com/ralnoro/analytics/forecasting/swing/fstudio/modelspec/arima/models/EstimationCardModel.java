/*
 * Exposes the estimation settings of an ARIMAX specification as getters and setters that forward
 * straight to it: method, convergence and singularity criteria, iteration limit, delta, and the
 * stability and least-squares flags. The specification is cast and cached once in the constructor,
 * so a specification put into the context later is not seen by this model.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

public class EstimationCardModel {

	private ModelContext context;

	/**
	 * Assigned once at construction, which throws ClassCastException if the context's
	 * specification is not ARIMAX; every accessor relies on this cached reference.
	 */
	ARIMAXModelSpecification arima;

	public EstimationCardModel(ModelContext context) {
		this.context = context;
		this.arima = (ARIMAXModelSpecification) this.context.getModelSpecification();
	}

	public String getEstimationMethod() {
		return arima.getEstimationMethod();
	}

	public void setEstimationMethod(String method) {

		arima.setEstimationMethod(method);
	}

	public double getConvergenceCriterion() {

		return arima.getConvergenceCriterion();
	}

	public void setConvergenceCriterion(double convCriterion) {

		arima.setConvergenceCriterion(convCriterion);
	}

	public int getMaximumIterations() {

		return arima.getMaximumIterations();
	}

	public void setMaximumIterations(int maxIterations) {

		arima.setMaximumIterations(maxIterations);
	}

	public double getDelta() {

		return arima.getDelta();
	}

	public void setDelta(double delta) {

		arima.setDelta(delta);
	}

	public double getSingularityCriterion() {

		return arima.getSingularityCriterion();
	}

	public void setSingularityCriterion(double singularity) {

		arima.setSingularityCriterion(singularity);
	}

	public boolean isStable() {
		return arima.isStable();
	}

	public void setStability(boolean isStable) {

		arima.setStability(isStable);
	}
	
	public boolean isLeastSquares() {
		return arima.isLeastSquares();
	}

	public void setLeastSquares(boolean isLeastSquares) {

		arima.setLeastSquares(isLeastSquares);
	}
}
