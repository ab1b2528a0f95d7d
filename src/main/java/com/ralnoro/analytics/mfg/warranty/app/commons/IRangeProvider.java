package com.ralnoro.analytics.mfg.warranty.app.commons;

/**
 * This interface can be implemented by classes that provide range information to range sliders.
 * This class will be used for both horizontal and vertical slider;
 */
public interface IRangeProvider {
	/**
	 * This method provides the minimum range; this is a double so it can be used for both the horizontal and
	 * vertical orientation.
	 *
	 * @return a double to set the minimum range
	 */
	public double getMinimum();

	/**
	 * This method provides the maximum range; this is a double so it can be used for both the horizontal and
	 * vertical orientation.
	 *
	 * @return a double to set the maximum range
	 */
	public double getMaximum();

	/**
	 * This method provides the adjusted minimum range, as opposed to the minimum range.
	 *
	 * @return a double to set the adjusted minimum range
	 */
	public double getAdjustedMinimum();

	/**
	 * This method provides the adjusted maximum range, as opposed to the maximum range.
	 *
	 * @return a double to set the adjusted maximum range
	 */
	public double getAdjustedMaximum();

	/**
	 * This method provides the value of the current minimum of the selected subset of range; this is a double so
	 * it can be used for both the horizontal and vertical orientation.
	 *
	 * @return a double to set the lower position of the subset range
	 */
	public double getSubsetRangeMinimum();

	/**
	 * This method provides the value of the current maximum of the selected subset of range; this is a double so
	 * it can be used for both the horizontal and vertical orientation.
	 *
	 * @return a double to set the upper position of the subset range
	 */
	public double getSubsetRangeMaximum();
}
