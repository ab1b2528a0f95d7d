/*
 * Declares the settings of the modelled dependent series: a symbol, a FunctionalTransformation, a
 * DifDelay, a mean, an error variance, moving-average and autoregressive PolyFilters, and a
 * no-intercept switch. Values pass through paired getters and setters, and setErrorVariance is the
 * only setter that may reject its argument with ModelSpecException.
 */
package com.ralnoro.analytics.forecasting.modelspec.arimax;

import com.ralnoro.analytics.forecasting.modelspec.DifDelay;
import com.ralnoro.analytics.forecasting.modelspec.FunctionalTransformation;
import com.ralnoro.analytics.forecasting.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.modelspec.PolyFilter;

public interface ARIMAXDependentVariableSpecification {
	
	public boolean isFullySpecified();
	public void setSymbol(java.lang.String symbol);
	public java.lang.String getSymbol();
	public FunctionalTransformation getTransformation();
	public void setTransformation (FunctionalTransformation transformation);
	public DifDelay getDifDelay();
	public void setDifDelay(DifDelay dd);
	public void setMean(double mean);
	public double getMean();
	/**
	 * Takes no argument, and this interface declares no way to clear the flag again; noInt reads
	 * it.
	 */
	public void setNoInt();
	public boolean noInt();
	public double getErrorVariance();
	public void setErrorVariance(double v) throws ModelSpecException;
	public PolyFilter getMovingAverageFilter();
	public void setMovingAverageFilter(PolyFilter filter);
	public PolyFilter getAutoregressiveFilter();
	public void setAutoregressiveFilter(PolyFilter filter);
	

}
