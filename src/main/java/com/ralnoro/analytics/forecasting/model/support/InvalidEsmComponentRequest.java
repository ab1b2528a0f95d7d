/*
 * Unchecked Error whose message is supplied entirely by the caller.
 */
package com.ralnoro.analytics.forecasting.model.support;

public class InvalidEsmComponentRequest extends Error {

	public InvalidEsmComponentRequest(String message) {
		super(message);
	}

    
}
