/*
 * Contract for a polynomial given by integer orders and double coefficients. It reports its length
 * and whether it is fully specified.
 */
package com.ralnoro.analytics.forecasting.modelspec;

public interface Polynomial {      
    
	public int getLength();

	public void setCoeffs(double[] coef) throws ModelSpecException;
    
    
	/**
	 * Sets orders and coefficients in one call, so an implementation can check them against each
	 * other.
	 */
	public void setPoly(int[] orderDelta, double[] coef) throws ModelSpecException;

	public int[] getOrders();
    
	public double[] getCoeffs();
    
	public boolean isFullySpecified();
    
    
}
