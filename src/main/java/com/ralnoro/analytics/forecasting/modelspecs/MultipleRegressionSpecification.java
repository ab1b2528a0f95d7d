/*
 * Adapts a MultipleRegression model to the ModelSpecification interface. The dependent-variable
 * transform and the intercept are set on the model's disturbance object. The independent-variable
 * transform is applied to each independent predictor in turn. Predictor lists from the model are
 * returned as arrays through the base class's asPredictorArray.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.models.MultipleRegression;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MultipleRegressionSpecification extends ModelSpecificationImpl
		implements Serializable {

	public MultipleRegressionSpecification(final MultipleRegression model) {
		super(model);
	}

	private MultipleRegression model() {
		return (MultipleRegression) super.getForecastModel();
	}

	/**
	 * Passing false sets the disturbance transform to none, which replaces any transform already
	 * set, not only a log one.
	 */
	public void setDependentLogTransformation(final boolean logTransform) {
		if (logTransform)
			model().getDisturbance().setLogTransform();
		else
			model().getDisturbance().setNoneTransformation();
	}

	public boolean isDependentLogTransformation() {
		return model().getDisturbance().getTransform().isLogTransform();
	}

	/**
	 * Rewrites the transform of every independent predictor; with no independent predictors
	 * nothing changes.
	 */
	public void setIndependentLogTransformation(final boolean logTransform) {
		Iterator predictors = Arrays.asList(getIndependentVariablePredictors())
				.iterator();
		while (predictors.hasNext()) {
			Predictor p = (Predictor) predictors.next();
			if (logTransform)
				p.setLogTransform();
			else
				p.setNoneTransformation();
		}
	}

	/**
	 * Returns true if at least one independent predictor is log-transformed. With three predictors
	 * where only the second is log, the result is true; with none, the result is false.
	 */
	public boolean isIndependentLogTransformation() {
		boolean ans = false;
		Iterator predictors = Arrays.asList(getIndependentVariablePredictors())
				.iterator();
		while (predictors.hasNext()) {
			Predictor predictor = (Predictor) predictors.next();
			ans = ans || predictor.isLogTransform();
		}
		return ans;
	}

	public void addPredictor(final Predictor p) {
		model().addPredictor(p);
	}

	public void removePredictor(final Predictor p) {
		model().removePredictor(p);
	}

	public void removeAllPredictors() {
		model().removeAllPredictors();
	}

	public void removeAllPredefinedVariablePredictors() {
		model().removeAllPredefinedPredictors();
	}

	public void removeAllIndependentVariablePredictors() {
		model().removeAllIndependentVariablePredictors();
	}

	public void removeAllEventPredictors() {
		model().removeAllEventPredictors();
	}

	public Predictor[] getPredefinedVariablePredictors() {
		return asPredictorArray(model().getPredefinedVariablePredictors());
	}

	/**
	 * Each call builds a new array from the model's list.
	 */
	public Predictor[] getIndependentVariablePredictors() {
		return asPredictorArray(model().getIndependentVariablePredictors());
	}

	public Predictor[] getEventPredictors() {
		return asPredictorArray(model().getEventPredictors());
	}

	public Predictor getPredictorNamed(final String symbolName) {
		return model().getPredictorNamed(symbolName);
	}

	/**
	 * Same effect as removeAllEventPredictors; both call the model's removeAllEventPredictors.
	 */
	public void removeAllEvents() {
		model().removeAllEventPredictors();
	}

	/**
	 * Get the predictors in this model
	 * 
	 * @return a list of predictors (subclasses of predictor).
	 */
	private List getPredictorList() {
		return model().getPredictors();
	}

	/**
	 * Copies the model's full predictor list into a typed array of the same size.
	 */
	public Predictor[] getPredictors() {
		List predictors = getPredictorList();
		return (Predictor[]) predictors.toArray(new Predictor[predictors.size()]);
	}

	public void setIsIntercept(final boolean isIntercept) {
		model().getDisturbance().setIsIntercept(isIntercept);
	}

	/**
	 * Inverts the flag, so setNoIntercept(true) calls setIsIntercept(false) on the disturbance.
	 */
	public void setNoIntercept(final boolean noIntercept) {
		setIsIntercept(!noIntercept);
	}

	/**
	 * Reads the flag back from the disturbance, where setIsIntercept stored it.
	 */
	public boolean isNoIntercept() {
		return model().getDisturbance().isNoIntercept();
	}
}
