package com.ralnoro.analytics.ets.tsx.impllocal.transformation.dif;

/**
 * Holds the DIF periods. setPeriods stores the given array with no copy or check.
 */
public class DIFTransformationSpecification {

	private int[] periods;

	/**
	 * @return the periods
	 */
	public int[] getPeriods() {
		return periods;
	}

	/**
	 * @param periods the periods to set
	 */
	public void setPeriods(int[] periods) {
		this.periods = periods;
	}
}
