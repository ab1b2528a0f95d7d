package com.ralnoro.analytics.forecasting.model.support;

public class InvalidSmoothingWeightUpperBound extends
		InvalidSmoothingWeightBound {

	/**
	 * @param bound is the bad value
	 * @param c is the component to which it was being applied.
	 */
	public InvalidSmoothingWeightUpperBound(double bound, EsmComponent c) {
		// The limit 2.0 is only reported in the message; nothing is checked here.
		super("Invalid upper bound: ", bound, 2.0);
	}

}
