/*
 * Declares the settings of one transfer-function input: its symbol, a functional transformation, a
 * scale, numerator and denominator PolyFilters, and a DifDelay. Each setting has a matching getter
 * and setter, and the interface imposes no order of calls.
 */
package com.ralnoro.analytics.forecasting.modelspec.arimax;

import com.ralnoro.analytics.forecasting.modelspec.DifDelay;
import com.ralnoro.analytics.forecasting.modelspec.FunctionalTransformation;
import com.ralnoro.analytics.forecasting.modelspec.PolyFilter;

public interface ARIMAXTransferFunctionSpecification {
	
	public void setSymbol(String symbol); 
	public String getSymbol();
	/**
	 * Which of the settings must be present for a true result is left to implementations.
	 */
	public boolean isFullySpecified();
	public FunctionalTransformation getTransformation();
	public void setTransformation(FunctionalTransformation transform);
	public double getScale();
	public void setScale(double d);
	public PolyFilter getNumeratorFilter();
	public void setNumeratorFilter (PolyFilter filter);
	public PolyFilter getDenominatorFilter();
	public void setDenominatorFilter(PolyFilter filter);
	public DifDelay getDifDelay();
	public void setDifDelay(DifDelay difDelay);
	

}
