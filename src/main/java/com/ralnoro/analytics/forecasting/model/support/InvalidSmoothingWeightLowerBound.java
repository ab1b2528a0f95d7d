package com.ralnoro.analytics.forecasting.model.support;

public class InvalidSmoothingWeightLowerBound extends InvalidSmoothingWeightBound {

	/**
	 * @param inLower is the bad value
	 * @param c is the component to which it was being applied.
	 */
	public InvalidSmoothingWeightLowerBound(double inLower, EsmComponent c) {
		// The limit -1.0 only appears in the message; nothing is checked here.
		super ("Invalid lower bound: ", inLower, -1.0);
	}

}
