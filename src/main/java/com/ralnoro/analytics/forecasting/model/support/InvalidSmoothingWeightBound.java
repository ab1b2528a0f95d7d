package com.ralnoro.analytics.forecasting.model.support;

public abstract class InvalidSmoothingWeightBound extends Error {

	/**
	 * @param bound was invalid bound.
	 * @param extremeLimit was used to determine validity.
	 */
	public InvalidSmoothingWeightBound(String string, double bound, double extremeLimit) {
		// Example: "Invalid lower bound: -1.5 Extreme limit is: -1.0".
		super(string + bound + " Extreme limit is: " + extremeLimit);
	}

}
