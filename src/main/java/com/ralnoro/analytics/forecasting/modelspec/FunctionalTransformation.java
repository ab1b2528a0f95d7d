/*
 * Contract for a named transformation described by an integer code, a double parameter and an
 * integer option. Each setter may reject its value by throwing ModelSpecException.
 */
package com.ralnoro.analytics.forecasting.modelspec;

public interface FunctionalTransformation {

	public String getName();
    
	public int getTransCode();
    
	public void setTransCode(int transCode) throws ModelSpecException;
	
	public double getTransParm();

	public void setTransParm(double transParm) throws ModelSpecException;
    
	public int getTransOpt();

	public void setTransOpt(int transOpt) throws ModelSpecException;   
}
