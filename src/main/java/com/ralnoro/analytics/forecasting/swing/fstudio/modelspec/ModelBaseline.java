package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

/**
 * This class represents a model and a boolean to describe whether or not the model is a baseline model or not
 *
 */
public class ModelBaseline {
	
	private String modelName;
	private boolean isBaseline;
	
	public ModelBaseline(String modelName, boolean isBaseline) {
		this.isBaseline = isBaseline;
		this.modelName = modelName;
	}
	
	public String getModelName() {
		return modelName;
	}
	
	public boolean isBaseline() {
		return isBaseline;
	}
	
	/**
	 * Only the baseline flag can change after construction; the model name stays fixed.
	 */
	public void setBaseline(boolean isBaseline) {
		this.isBaseline = isBaseline;
	}
}
