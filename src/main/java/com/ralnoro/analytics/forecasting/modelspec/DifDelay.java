/*
 * Contract for an array of integer orders plus an integer delay, where the setters may reject
 * values with ModelSpecException.
 */
package com.ralnoro.analytics.forecasting.modelspec;

public interface DifDelay {
    
	public void setDifOrders(int[] difOrders) throws ModelSpecException;

	public int[] getDifOrders();

	public void setDelay(int delay) throws ModelSpecException;

	public int getDelay();
    
    
}
