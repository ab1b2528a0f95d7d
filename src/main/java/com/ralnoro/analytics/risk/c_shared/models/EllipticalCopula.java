package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Defines the specific settings for elliptical copula methods.
 */
public interface EllipticalCopula extends Copula {

	public String getCorrelationDatasetName();
	
	public void setCorrelationDatasetName(String correlationDatasetName);
	
	/**
	 * The correlation is an int, set separately from the dataset name.
	 */
	public void setCorrelation(int correlation);
		
	public int getCorrelation();
	

} // end public interface EllipticalCopula
