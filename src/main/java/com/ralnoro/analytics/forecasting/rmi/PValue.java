/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.ralnoro.analytics.forecasting.rmi;

public interface PValue {
}
