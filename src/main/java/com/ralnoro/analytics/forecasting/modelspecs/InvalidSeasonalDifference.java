/*
 * Error whose message reports the rejected seasonal difference order and points to the
 * three-argument setter that also takes a season length.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

public class InvalidSeasonalDifference extends Error {
	public InvalidSeasonalDifference(final int bigD) {
		super(
				"You can not set a seasonal difference order other than 1 without a season length. You specified "
						+ bigD
						+ ". use setSimpleDifferencingOrder( int smallD, int bigD, int seasonLength) "
						+ " instead!");
	}
}
