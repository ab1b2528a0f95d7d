/*
 * Contract for a filter built from factors of this package's Polynomial type, with seasonal
 * multipliers. Both setters may reject input with ModelSpecException.
 */
package com.ralnoro.analytics.forecasting.modelspec;

public interface PolyFilter {   
       
	public boolean isFullySpecified();

	public int getNumberOfFactors();
    
	public Polynomial[] getFactors();

	public int[] getSeasonalMultipliers();
          
	public void setSeasonalMultipliers(int[] delta) throws ModelSpecException;
      
    
	public void setPolyFactors(Polynomial[] polyFactors) throws ModelSpecException;
}
