/*
 * Exposes a transformation's two names and one settable numeric parameter.
 */
package com.ralnoro.analytics.forecasting.modelspec.arimax;

public interface ARIMAXFunctionalTransformation {
	public String getName();
	public String getSystemName();
	public double getParameter();
	public void setParameter( double p);
	

}
