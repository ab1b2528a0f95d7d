/*
 * Unchecked Error raised when an intermittent test threshold is null or below 1.
 */
package com.ralnoro.analytics.forecasting.models;

public class InvalidIntermittentTestThreshold extends Error {

	public InvalidIntermittentTestThreshold(Double intermittent) {
			super("Invalid intermittent test threshold. It must be greater than 1, you entered " + intermittent);
	}

}
