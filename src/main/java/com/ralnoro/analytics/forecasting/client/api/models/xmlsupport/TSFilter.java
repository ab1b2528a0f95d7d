package com.ralnoro.analytics.forecasting.client.api.models.xmlsupport;

import com.ralnoro.analytics.forecasting.client.api.exceptions.UncheckedForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.client.api.model.support.PolynomialTerm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This is the general class for all classes that describe polynomial filters
 * (SAR, SMA, SIR, SOI). This class has a list of zero or more Polynomials and
 * the common values for all. See subclasses for objects that are properly
 * composed.
 * 
 */
public class TSFilter implements Serializable {

	/*
	 * The serial version UID of this class. 
	 * Needed for serialization.
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * The type of filter represented. One of: SAR, SMA, SIR, SOI.
	 */
	private String type = null;

	/*
	 * The polynomial factors in this filter
	 */
	private ArrayList polynomials = new ArrayList();

	/**
	 * Used to get the polynomial labels
	 * 
	 * @param polynomialKeyword
	 *            String
	 * @return String
	 */
	public String getPolynomialLabel(String polynomialKeyword) {
		// Writes the keyword once, before the first factor. The factors follow with no separator.
		// For keyword "P" and two factors, the result is "P=" + first.toSas() + second.toSas() + "
		// ". With no factors it is just " ".
		StringBuilder buf = new StringBuilder();
		Iterator polynomials = getPolynomials().iterator();
		String prefix = polynomialKeyword + "=";
		while (polynomials.hasNext()) {
			buf.append(prefix);
			// Clearing the prefix after the first pass keeps "keyword=" from repeating before
			// later factors.
			prefix = "";
			Polynomial polynomial = (Polynomial) polynomials.next();
			buf.append(polynomial.toSas());
		}
		// The trailing space is always appended, even when the list is empty.
		buf.append(" ");
		return buf.toString();
	}

	/**
	 * Set the current filter type
	 * 
	 * @param inType
	 *            String SAR, SMA, SIR, SOI
	 */
	public void setType(String inType) {
		type = inType;
	}

	/**
	 * returns the current filter type
	 * 
	 * @return String SAR, SMA, SIR, SOI
	 */
	public String getType() {
		return type;
	}

	/**
	 * Does nothing; the number of polynomial factors is given by the size of
	 * the list.
	 * 
	 * @param inNumPolynomials
	 *            Number of polynomial factors in the filter (ignored)
	 */
	public void setNumPolynomials(int inNumPolynomials) { // NOSONAR
	}

	/**
	 * The get method returns the number of constructed Polynomial factors in
	 * the list.
	 * 
	 * @return Number of polynomial factors in this filter
	 */
	public int getNumPolynomials() {
		return polynomials.size();
	}

	/**
	 * Returns the list of Polynomial factors.
	 * 
	 * @return the list of the polynomial factors
	 */
	public ArrayList getPolynomials() {
		// Returns the live list, not a copy. Adding to it changes this filter directly and skips
		// any subclass bookkeeping in addPolynomial.
		return polynomials;
	}

	/**
	 * Inserts a Polynomial factor into the list at the given index.
	 * 
	 * @param index
	 *            The index of the polynomial factor
	 * @param inPolynomial
	 *            The Polynomial factor to add to the filter.
	 */
	public void addPolynomial(int index, Polynomial inPolynomial) { // NOSONAR
		polynomials.add(index, inPolynomial);
	}

	/**
	 * Appends a Polynomial factor to the list.
	 * 
	 * @param inPolynomial
	 *            The Polynomial factor to add to the filter.
	 */
	public void addPolynomial(Polynomial inPolynomial) {
		polynomials.add(inPolynomial);
	}

	/**
	 * The equals method uses the type and the polynomials to determine if
	 * filters are equal.
	 * 
	 * @return boolean true if equal
	 */
	public boolean equals(Object obj) {
		// Equal only when size, type (null-safe) and every factor match in list order. An object
		// that is not a TSFilter fails the cast and gives false.
		boolean ans;

		if (null == obj) {
			return false;
		}

		try {
			TSFilter filter = (TSFilter) obj;
			boolean polysizeEqual = filter.getNumPolynomials() == this.getNumPolynomials();
			ans = polysizeEqual;
			if (null == filter.getType()) {
				ans = ans && (null == this.getType());
			} else {
				ans = ans && (filter.getType().equals(this.getType()));
			}

			// Factors are compared only when the sizes match, so get(i) stays in range on both
			// lists.
			if (polysizeEqual) {
				for (int i = 0; i < this.getNumPolynomials(); i++) {
					Polynomial p1 = (Polynomial) filter.getPolynomials().get(i);
					Polynomial p2 = (Polynomial) this.getPolynomials().get(i);
					ans = ans && p1.equals(p2);
				}
			}

		} catch (ClassCastException e) {
			ans = false;
		}

		return ans;
	}

	/**
	 * Is this object fully specified?
	 * 
	 * Every coefficient of every polynomial is specified.
	 * 
	 * @return true if fully specified, false otherwise
	 */
	public boolean isFullySpecified() {
		// A filter with no factors counts as fully specified.
		boolean ans = true;
		for (Iterator polynomials = this.getPolynomials().iterator(); polynomials.hasNext();) {
			Polynomial polynomial = (Polynomial) polynomials.next();
			for (Iterator coefficients = polynomial.getCoefficients().iterator(); coefficients.hasNext();) {
				PolynomialTerm coefficient = (PolynomialTerm) coefficients.next();
				ans = ans && coefficient.isSpecified();
			}
		}
		return ans;
	}

	/**
	 * Is the TSFilter consistent?
	 * 
	 * <p>
	 * Requirements for consistent polynomials:<br>
	 * there is at least one polynomial, every polynomial is valid, and either
	 * all polynomials have a NaN first coefficient or none has.
	 * </p>
	 * 
	 * @return true if consistent; otherwise an UncheckedForecastingException
	 *         is thrown.
	 */
	public boolean isValid() {
		// Never returns false. Each failure throws with its own message key, from 33792 to 33795.
		ArrayList factors = this.getPolynomials();
		if (factors.size() == 0) {
			throw new UncheckedForecastingException("Size is zero!",33792,null); 
		}
		Polynomial poly = (Polynomial) factors.get(0);
		if (!poly.isValid()) {
			throw new UncheckedForecastingException("First factor invalid",33793,null);
		}

		// The first factor's NaN state sets the rule. Every later factor must match it, or the
		// parameters count as partially specified.
		boolean missCoeff = poly.isFirstCoeffNaN();

		for (int i = 1; i < factors.size(); i++) {
			poly = (Polynomial) factors.get(i);
			if (!poly.isValid()) {
				// The factor number is 1-based, so index 1 is reported as factor 2.
				String msg = "Factor number "+(i+1)+" invalid!";
				String [] values = {""+(i+1)};
				throw new UncheckedForecastingException(msg,33794,values);
			}

			if (missCoeff) {
				if (!poly.isFirstCoeffNaN()) {
					throw new UncheckedForecastingException("Parameters partially specified",33795,null);
				}
			} else {
				if (poly.isFirstCoeffNaN()) {
					throw new UncheckedForecastingException("Parameters partially specified",33795,null);
				}
			}
		}

		return true;
	}

	/**
	 * Are parameters specified?
	 * 
	 * @return boolean true if parms specified, false otherwise.
	 */
	public boolean areParmSpecified() {
		// An empty filter has no parameters. Otherwise only the first coefficient of the first
		// factor is checked.
		if (this.getPolynomials().size() == 0) {
			return false;
		}
		return (!((Polynomial) this.getPolynomials().get(0)).isFirstCoeffNaN());
	}
	
	public int hashCode() {
		// Always throws, so filters cannot be keys in hash-based collections.
		throw new UnsupportedOperationException();
	}
	
	public String toString() {
		// Gives only the class name, not the type or the factors.
		return this.getClass().toString();
	}

	/**
	 * Finds the first seasonal polynomial.
	 * 
	 * @return Polynomial the first seasonal polynomial factor. Null if none exist.
	 */
	public Polynomial getFirstSeasonalPolynomial() {
		// Returns the earliest seasonal factor in list order.
		Polynomial ans = null;
		for (Iterator polynomials = this.getPolynomials().iterator(); polynomials.hasNext();) {
			Polynomial p = (Polynomial) polynomials.next();
			if (p.isSeasonal()) {
				ans = p;
				break;
			}
		}
		return ans;
	}

	/**
	 * Finds the first non-seasonal polynomial.
	 * 
	 * @return Polynomial the first non-seasonal polynomial factor. Null if none exist.
	 */
	public Polynomial getFirstNonSeasonalPolynomial() {
		// Returns the earliest non-seasonal factor in list order.
		Polynomial ans = null;
		for (Iterator polynomials = this.getPolynomials().iterator(); polynomials.hasNext();) {
			Polynomial p = (Polynomial) polynomials.next();
			if (!p.isSeasonal()) {
				ans = p;
				break;
			}
		}
		return ans;
	}
}
