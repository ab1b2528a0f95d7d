package com.ralnoro.analytics.forecasting.client.api.model.support;

import java.io.Serializable;

/**
 * Represents a term in a polynomial. A term consists of a degree and a
 * coefficient.
 * 
 */
public class PolynomialTerm implements Serializable {

	private static final long serialVersionUID = 1L;

	private int _degree;
	private double _coefficient;

	/**
	 * Create a PolynomialTerm with degree zero and a missing coefficient
	 */
	public PolynomialTerm() {
		// Degree 0 is accepted by this class, although Polynomial.addTerm rejects it.
		this(0);
	}

	/**
	 * Creates a polynomial term with given degree and a missing coefficient
	 * 
	 * @param degree - the degree of the polynomial
	 */
	public PolynomialTerm(int degree) {
		this(degree, Double.NaN);
	}

	/**
	 * Creates a polynomial term with given degree and coefficient value
	 * 
	 * @param degree      - the degree of the polynomial
	 * @param coefficient - the polynomials coefficient
	 * 
	 * @throws IllegalArgumentException if degree < 0 or degree > 32767
	 */
	public PolynomialTerm(int degree, double coefficient) {
		// Degrees from 0 through 32767 inclusive are accepted here.
		if (32767 < degree || 0 > degree) {
			throw new IllegalArgumentException("degree must be in the range 1 - 32767");
		}
		this._degree = degree;
		this._coefficient = coefficient;
	}

	/**
	 * The ax^n term degree property (n).
	 * 
	 * @return int value representing the term degree.
	 */
	public int getDegree() {
		return _degree;
	}

	/**
	 * The ax^n term coefficient property (a).
	 * 
	 * @return double coefficient value of the term.
	 */
	public double getCoefficient() {
		return _coefficient;
	}

	/**
	 * Overrides the Object.equals method and tests the specified object against
	 * this instance.
	 * 
	 * @param obj - the object to compare with this instance
	 * @return boolean indication of the equality of this instance with the
	 *         specified parameter.
	 */
	public boolean equals(Object obj) {
		boolean ans;
		if (obj == null) {
			return false;
		}
		try {
			PolynomialTerm coef = (PolynomialTerm) obj;
			ans = coef.getDegree() == getDegree();
			// Boxing for the comparison makes two NaN coefficients equal, so two missing
			// coefficients match, and tells 0.0 apart from -0.0, unlike ==.
			boolean tmp = new Double(coef.getCoefficient()).equals(new Double(getCoefficient()));
			ans = ans && tmp;
		} catch (ClassCastException e) {
			ans = false;
		}
		return ans;
	}

	/**
	 * Examines the coefficient value by checking the Double object for NaN
	 * (not-a-number)
	 * 
	 * @return boolean indication of if the coefficent was missing (false) or present
	 *         (true)
	 */
	public boolean isSpecified() {
		// NaN means missing; every other value, infinities included, counts as specified.
		Double value = new Double(getCoefficient());
		return !value.isNaN();
	}

	/**
	 * Hashcode is not implemented.
	 * 
	 * @return Throws UnsupportedOperationException
	 */
	public int hashCode() {
		// Because this throws, terms cannot be used in hash-based collections or as hash keys.
		throw new UnsupportedOperationException();
	}

	/**
	 * String value representing the term in the form of,
	 * PolynomialTerm.class+Degree+Coefficient. For example,
	 * class com.ralnoro.analytics.forecasting.client.api.model.support.PolynomialTerm
	 * degree= 1 coef = 123.99
	 * 
	 * @return String value representing the term
	 */
	public String toString() {
		// For a missing coefficient the text ends "coef = NaN".
		return this.getClass() + " degree= " + this.getDegree() + " coef = " + this.getCoefficient();
	}

}
