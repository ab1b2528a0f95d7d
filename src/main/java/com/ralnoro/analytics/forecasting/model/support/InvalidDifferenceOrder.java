/*
 * Error carrying a rejected difference order inside its message text.
 */
package com.ralnoro.analytics.forecasting.model.support;

public class InvalidDifferenceOrder extends Error {

	public InvalidDifferenceOrder(int order) {
		super ("You specified an invalid difference order: " + order);
	}

}
