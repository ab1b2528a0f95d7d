package com.ralnoro.analytics.forecasting.model.support;

/**
 * Message and parameters quote the range 1 - 32767 under code 32771.
 */
public class InvalidPolynomialDegree extends OutsideOfRange {

	private static String RANGE = "1 - 32767";
	/**
	 * @param degree the out of range polynomial degree
	 */
	public InvalidPolynomialDegree(int degree) {
		super(degree, "Polynomial degree", RANGE, 32771, new String [] {degree + "", RANGE});
	}

}
