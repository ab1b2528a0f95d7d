package com.ralnoro.analytics.ets.tsx.impllocal.transformation.sdif;

/**
 * Internal representation of the SDIF Transformation parameters, used for generating SDIF transformation code.
 * 
 */
public class SDIFTransformationSpecification {

	/**
	 * Null until set. The getter returns this same array, so callers share it.
	 */
	private int[] periods;

	/**
	 * Gets periods.
	 * @return periods
	 */
	public int[] getPeriods() {
		return periods;
	}

	/**
	 * Sets periods.
	 * @param periods the periods to set
	 */
	public void setPeriods(int[] periods) {
		this.periods = periods;
	}
}
