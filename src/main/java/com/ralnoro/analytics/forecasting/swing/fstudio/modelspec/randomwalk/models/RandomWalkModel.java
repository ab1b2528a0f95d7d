/*
 * Exposes a random-walk forecasting specification, taken from a model context, to a Swing editor.
 * The constructor casts the context's specification to RandomWalkSpecification, hands it to the
 * superclass and keeps its own reference to the same object. Each log-transform, drift, trend and
 * seasonal getter or setter reads or writes that object directly, so any change is visible at once
 * to anything else holding the specification. Validation works on the specification. Editability,
 * saving, cancellation and the series check all go through the context.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.randomwalk.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.RandomWalkSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.RandomCurveMovingModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.ResourceBundle;

public class RandomWalkModel extends RandomCurveMovingModel {

	private ModelContext context;
	private RandomWalkSpecification randomwalkSpecification;
	ResourceBundle rb;
	
	/**
	 * The context's specification must be a RandomWalkSpecification, or the cast throws
	 * ClassCastException before any field is set. The resource bundle is loaded here, so a missing
	 * bundle fails at construction rather than during validation.
	 */
	public RandomWalkModel(ModelContext context) {
		super(context, (RandomWalkSpecification)context.getModelSpecification());
		this.context = context;
		randomwalkSpecification = (RandomWalkSpecification)this.context.getModelSpecification();
		rb = ResourceBundle
		.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.randomwalk.resources");
	}

	/**
	 * 
	 * @param transform whether to transform to log scale
	 */
	public void setLogTranform(boolean transform) {
		randomwalkSpecification.setLogTransform(transform);
	}
	
	/**
	 * 
	 * @return whether this model should be converted to Log scale
	 */
	public boolean isLogTranform() {
		return randomwalkSpecification.isLogTransform();
	}

	public void setDrift(boolean drift) {
		randomwalkSpecification.setDrift(drift);
	}
	
	public boolean isDrift() {
		return randomwalkSpecification.isDrift();
	}

	public void setTrend(boolean trend) {
		randomwalkSpecification.setTrend(trend);
	}
	
	public boolean isTrend() {
		return randomwalkSpecification.isTrend();
	}
	
	public void setSeasonal(boolean season) {
		randomwalkSpecification.setSeasonal(season);
	}
	
	public boolean isSeasonal() {
		return randomwalkSpecification.isSeasonal();
	}

	public boolean isEditable() {
		return context.isModelEditable(randomwalkSpecification);
	}

	/**
	 * Returns false when the specification is null and otherwise returns isValid. Only
	 * java.lang.Error is caught and rethrown as a checked Exception whose message is a localized
	 * prefix plus the error's message. A RuntimeException from isValid propagates unchanged.
	 */
	public boolean validateSpec() throws Exception {
		boolean flag = false;
		ModelSpecification modelSpec = randomwalkSpecification;
		try {
			if (modelSpec != null)
				flag = modelSpec.isValid();
			return flag;
		} catch (Error exp) {
			throw new Exception(
					rb.getString("MovingAverageModelDialog.validatorError.txt")
							+ exp.getLocalizedMessage());
		}
	}
	
	public boolean isSeriesPositive() throws ForecastingException {
		return context.isSeriesPositive();
	}

	/**
	 * Only flags the context as cancelled. The specification's fields are left as they are.
	 */
	public void setContextCancelled() {
		context.setCancelled(true);
	}

	/**
	 * The boolean comes straight from the context's addModelSpecification. Any
	 * ForecastingException it raises propagates to the caller.
	 */
	@Override
	public boolean saveToContext() throws ForecastingException {
		return context.addModelSpecification(randomwalkSpecification);
	}
	
	public ModelContext getModelContext() {
		return context;
	}
	
	public String getModelspecSasName() {
		return randomwalkSpecification.getSasNameString();
	}

	/**
	 * The downcast only runs when the context reports the project type code. Any other context
	 * type makes this method a no-op.
	 */
	public void refreshAfterCancel(String modelName) {
		// 30003 is the project context type
		if(context.getContextType() == 30003) {
			((DefaultProjectContext)context).refreshTableAfterCancel(modelName);
		}
	}
	
	
}
