/*
 * Adapter contract through which cards read and write one variable's predictor, in-use flag,
 * transform text and display string; IndependentVariableCard looks an adapter up by name and edits
 * its predictor and predictor string.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;

import java.util.ResourceBundle;

/**
 * Input Card Variable - Interface to allow plugging in a variety of adapters.
 */
public interface InputCardVariable {

	/**
	 * Interface fields are implicitly public, static and final, so this bundle is one constant
	 * shared by every implementation.
	 */
	final static ResourceBundle rb = ResourceBundle
	.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.resources");
	
    public abstract Predictor getPredictor();

    public abstract void setPredictor(Predictor predictor);
    
	public abstract boolean isUsed();

	public abstract boolean isDynamicRegression();	

	public abstract void setUsed(boolean used);

	public abstract String getVariableName();
	
	public abstract String getSymbol();

	public abstract String isTransform();

	public abstract void setTransform(String transform);
	
    public String getPredictorString();

    public void setPredictorString(String string);
}
