/*
 * Declares no members, so it serves only as a type marker.
 */
package com.ralnoro.analytics.forecasting.modelspec.arimax;

public interface ARIMAXDifferencingPolynomial {
}
