package com.ralnoro.analytics.forecasting.client.api.model.support;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Abstract class which represents a polynomial in a SAS model definition. This
 * <code>Polynomial</code> is made up of <code>PolynomialTerms</code>.
 * 
 * @see PolynomialTerm
 */
public abstract class Polynomial implements Serializable {

	/**
	 * Controls how many coefficients are printed on a line.
	 */
	private final static int COEFFICIENTS_PER_LINE = 50;

	/**
	 * Contains the coefficients for the polynomial
	 */
	private Map _coefficients;

	/**
	 * String SEASONAL
	 */
	private static String TYPE_SEASONAL = "SEASONAL";

	/**
	 * Protected constructor
	 * 
	 * @see Polynomial#createSimplePolynomial()
	 * @see Polynomial#createSeasonalPolynomial()
	 * @see Polynomial#createPolynomialOfType(String)
	 */
	protected Polynomial() {
		// A TreeMap keyed by Integer degree keeps terms in ascending degree order; toSas, isValid
		// and isFirstCoeffNaN depend on that order through getCoefficients.
		this._coefficients = new TreeMap();
	}

	/**
	 * Gets the number of <code>PolynomialTerm</code> objects in the Polynomial.
	 * 
	 * @return int value representing the number of <code>PolynomialTerm</code>
	 *         objects in this instance of Polynomial.
	 */
	public int getNumCoefficients() {
		return _coefficients.size();

	}

	/**
	 * Gets a collection of all of <code>PolynomialTerm</code> objects in this
	 * instance of Polynomial.
	 * 
	 * @return Collection of all of <code>PolynomialTerm</code> objects in this
	 *         instance of Polynomial.
	 */
	public Collection getCoefficients() {
		return _coefficients.values();
	}

	/**
	 * Add the <code>PolynomialTerm</code> to the Polynomial
	 * 
	 * @param term A <code>PolynomialTerm</code> representing the degree and
	 *             coefficient to add to the Polynomial
	 * 
	 * @throws ForecastingException if the degree isn't in the range 1-32767
	 */
	public void addTerm(PolynomialTerm term) throws ForecastingException {
		int degree = term.getDegree();
		// Degree 0 passes the PolynomialTerm constructor but is rejected here, so stored degrees
		// are always 1 to 32767.
		if (degree <= 0) {
			String[] sub = { "" + degree, "1 - 32767" };
			throw new ForecastingException("Polynomial degree of " + degree
					+ " is invalid. It must be in the range 1 - 32767", 32771, sub);
		}
		Integer key = new Integer(degree);
		Object val = _coefficients.get(key);
		// Each degree may appear once; a duplicate throws instead of replacing the existing term,
		// and the map is left unchanged.
		if (null != val) {
			throw new IllegalArgumentException("Attempt to set a duplicate degree: " + degree);
		}
		_coefficients.put(key, term);
	}

	/**
	 * Overrides Object.equals
	 * 
	 * @param obj object to compare to this instance
	 * @return boolean value indicating if the object is equal to this instance
	 */
	public boolean equals(Object obj) {
		boolean ans;
		if (null == obj) {
			return false;
		}
		try {
			PolynomialTerm c1, c2;
			Polynomial poly = (Polynomial) obj;
			// Counts are compared first, so walking only this object's keys suffices: equal counts
			// and every key found in the other mean identical degree sets.
			ans = poly.getNumCoefficients() == getNumCoefficients();
			// Seasonal and simple polynomials with the same terms are unequal.
			ans = ans && poly.isSeasonal() == isSeasonal();
			Iterator keys = _coefficients.keySet().iterator();
			while (keys.hasNext()) {
				Integer degree = (Integer) keys.next();
				c1 = (PolynomialTerm) poly.getCoefficientMap().get(degree);
				c2 = (PolynomialTerm) getCoefficientMap().get(degree);
				// A degree absent from the other polynomial gives a null c1 and a false result.
				ans = ans && null != c1 && (c1.equals(c2));
			}
		} catch (ClassCastException e) {
			ans = false;
		}
		return ans;
	}

	/**
	 * Method that returns the <code>Map</code> containing the coefficients for the
	 * Polynomial instance. The Map contains all of the <code>PolynomialTerm</code>
	 * objects.
	 * 
	 * @return Map representing of all of the <code>PolynomialTerm</code> objects
	 *         in the Polynomial instance
	 */
	private Map getCoefficientMap() {
		return _coefficients;
	}

	/**
	 * Abstract method to be implemented by sub-classes. Determines if the Polynomial
	 * is seasonal or not.
	 * 
	 * @return boolean value indicating if the Polynomial is seasonal (true) or not
	 *         (false).
	 */
	public abstract boolean isSeasonal();

	/**
	 * Creates a new simple polynomial.
	 * 
	 * @return Polynomial object as a Simple Polynomial type
	 */
	public static Polynomial createSimplePolynomial() {
		return new SimplePolynomial();
	}

	/**
	 * Creates a new seasonal polynomial.
	 * 
	 * @return Polynomial object as Seasonal Polynomial type
	 */
	public static Polynomial createSeasonalPolynomial() {
		return new SeasonalPolynomial();
	}

	/**
	 * Tests is the string value is the seasonal string
	 * 
	 * @param type String value used to test seasonal type
	 * @return boolean value indicating if the String type is seasonal (true) or not
	 *         (false)
	 */
	private static boolean typeStringIndicatesSeasonal(String type) {
		return TYPE_SEASONAL.equalsIgnoreCase(type);
	}

	/**
	 * Create the type of Polynomial (Simple or Seasonal) based on the value
	 * supplied by type
	 * 
	 * @param type String which indicates if the Polynomial should be seasonal
	 *             ("SEASONAL") or simple (anything else)
	 * @return a new seasonal or simple Polynomial
	 */
	public static Polynomial createPolynomialOfType(String type) {
		Polynomial ans;
		// Matching is case-insensitive and null gives false, so any other type, null included,
		// yields a simple polynomial.
		if (typeStringIndicatesSeasonal(type)) {
			ans = createSeasonalPolynomial();
		} else {
			ans = createSimplePolynomial();
		}
		return ans;
	}

	/**
	 * Add the PolynomialTerm to the Polynomial. The PolynomialTerm is created from
	 * the degree parameter and the coefficient is Double.NaN
	 * 
	 * @param degree an int valued degree used to create a new PolynomialTerm
	 * @throws ForecastingException if the degree isn't in the range 1-32767
	 */
	public void addTerm(int degree) throws ForecastingException {
		// The new term's coefficient is NaN, meaning missing. A degree above 32767 or below 0
		// throws IllegalArgumentException from PolynomialTerm first.
		PolynomialTerm c = new PolynomialTerm(degree);
		addTerm(c);
	}

	/**
	 * Add the PolynomialTerm to the Polynomial. The PolynomialTerm is created from
	 * the degree and coeff parameter values
	 * 
	 * @param degree an int valued degree used to create a new PolynomialTerm
	 * @param coef   a double valued coefficient used to create a new
	 *               PolynomialTerm
	 * @throws ForecastingException if the degree isn't in the range 1-32767
	 */
	public void addTerm(int degree, double coef) throws ForecastingException {
		PolynomialTerm c = new PolynomialTerm(degree, coef);
		addTerm(c);

	}

	/**
	 * Creates a String representation of the Polynomial listing the degrees of its
	 * PolynomialTerms separated by spaces, in ascending order of degree.
	 * 
	 * @return String representation of the Polynomial, or an empty String if it
	 *         has no terms.
	 * 
	 * @see #equals(Object)
	 * @see #isSeasonal()
	 */
	public String toSas() {
		// No terms gives an empty string rather than "( )".
		if (getCoefficients().size() == 0)
			return "";
		StringBuffer buf = new StringBuffer();
		int count = 0;
		// Degrees 1 and 12 give "( 1 12 )"; coefficients are not written.
		buf.append("( ");
		for (Iterator coefficients = getCoefficients().iterator(); coefficients.hasNext();) {
			count++;
			PolynomialTerm coefficient = (PolynomialTerm) coefficients.next();
			buf.append(coefficient.getDegree());
			buf.append(" ");
			// The count is checked after appending, so each line holds 51 degrees: 60 terms give
			// 51 degrees, a break, then 9.
			if (count > Polynomial.COEFFICIENTS_PER_LINE) {
				buf.append("\n\t\t");
				count = 0;
			}
		}
		buf.append(")");
		return buf.toString();
	}

	/**
	 * Tests to see if the Polynomial is valid according to SAS rules
	 * 
	 * @return boolean value indicating if the Polynomial is valid (true) or not
	 *         (false).
	 */
	public boolean isValid() {
		Collection clist = this.getCoefficients();
		if (clist.size() == 0)
			return false;

		// Either all coefficients are missing or none of them are:
		// the first coefficient decides which case must hold.
		PolynomialTerm coeff = (PolynomialTerm) (clist.toArray())[0];
		boolean firstNonMissingFound = !Double.isNaN(coeff.getCoefficient());
		// Ascending degree order applies: degree 1 with 0.5 then degree 2 with NaN is invalid, and
		// so is NaN then 0.5.
		for (int i = 1; i < clist.size(); i++) {
			coeff = (PolynomialTerm) (clist.toArray())[i];
			if (firstNonMissingFound) {
				if (Double.isNaN(coeff.getCoefficient())) {
					return false;
				}
			} else {
				if (Double.isNaN(coeff.getCoefficient())) {
					;
				} else {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Tests to see if the first Coefficient is a Double.NaN.
	 * 
	 * @return boolean value indicating if the first Coefficient is a Double.NaN in
	 *         this instance
	 */
	public boolean isFirstCoeffNaN() {
		// An empty polynomial throws ArrayIndexOutOfBoundsException here; check getNumCoefficients
		// or isValid first.
		return (Double.isNaN(((PolynomialTerm) getCoefficients().toArray()[0]).getCoefficient()));
	}

	/**
	 * Hashcode is not implemented.
	 * 
	 * @return Throws UnsupportedOperationException
	 */
	public int hashCode() {
		// Because this throws, polynomials cannot be used in hash-based collections.
		throw new UnsupportedOperationException();
	}

	/**
	 * Provides a String representation of the Polynomial
	 * 
	 * @return String representation of the Polynomial
	 */
	public String toString() {
		return this.getClass() + " " + this.toSas();
	}

}
