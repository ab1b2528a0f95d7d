/*
 * Error whose message ends with the rejected seasonal type string.
 */
package com.ralnoro.analytics.forecasting.model.support;

public class InvalidSeasonalType extends Error {

	public InvalidSeasonalType(String type) {
		super("Invalid season type: " + type);
	}


}
