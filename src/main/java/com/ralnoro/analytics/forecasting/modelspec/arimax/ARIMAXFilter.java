/*
 * Represents a filter as an array of Polynomial objects that is read and replaced as a whole.
 */
package com.ralnoro.analytics.forecasting.modelspec.arimax;

import com.ralnoro.analytics.forecasting.modelspec.Polynomial;

public interface ARIMAXFilter {
	public Polynomial[] getPolynomials();
	public void setPolynomials(Polynomial[] polies);
}
