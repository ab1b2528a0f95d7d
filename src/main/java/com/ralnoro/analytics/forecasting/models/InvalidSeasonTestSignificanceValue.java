/*
 * Unchecked Error raised when a season test significance value falls outside 0 to 1.
 */
package com.ralnoro.analytics.forecasting.models;

public class InvalidSeasonTestSignificanceValue extends Error {

	public InvalidSeasonTestSignificanceValue(double value) {
		super("The value of the seasonTest significance value must be between 0 and 1. You specified " + value);
	}
}
