package com.ralnoro.analytics.forecasting.client.api.model.support;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSFilter;
import com.ralnoro.analytics.forecasting.client.impl.models.support.AbstractInput;
import com.ralnoro.analytics.forecasting.client.impl.models.support.ArimaModelComponent;
import com.ralnoro.analytics.forecasting.client.impl.models.support.ArimaPredefined;
import com.ralnoro.analytics.forecasting.client.impl.models.support.EventSymbol;
import com.ralnoro.analytics.forecasting.client.impl.models.support.PredefineSymbol;

import java.util.List;

/**
 * Used for both independent regressor variables and event variables. <br>
 * To make up <i>an independent variable:</i><br>
 * 1. A variable is entered into the model.<br>
 * 2. A variable is defined to the model.<br>
 * 3. A predefine was specified or is internally created.<br>
 * or <br>
 * 1. An event is entered into the model.<br>
 * 
 */
public class Predictor extends ArimaModelComponent {
	private static final long serialVersionUID = 1L;

	private static final String prefix_AO = "AO";
	private static final String prefix_LS = "LS";
	private static final String prefix_TC = "TC";

	/** Outlier variable is suffixed with D */
	private static final String suffix_D = "D";
	/** Temporary change Outlier variable is suffixed with DT. */
	private static final String suffix_DT = "DT";
	/** Seasonal pulse Outlier variable is suffixed with T */
	private static final String suffix_T = "T";

	/** Scale used with dynamic regression; null if unspecified. */
	private Double _scale;

	/**
	 * Gets label for predictor without mentioning the outer === or --- lines. If
	 * full is true, the label is prefixed with the variable label, which also
	 * mentions the Transform Type, if any.
	 * 
	 * @param full controls label content
	 * @return String containing the Arima Model Component label.
	 */
	public String getLabel(boolean full) {
		StringBuilder rightBuf = new StringBuilder();
		if (getNumerator() != null)
			rightBuf.append(getNumerator().getPolynomialLabel("NUM"));
		// The label order is numerator, lag, differencing, then denominator; the lag label is
		// always included.
		rightBuf.append(ForecastModel.getLagLabel(getDelay()));
		if (getDelayDifference() != null) {
			rightBuf.append(getDelayDifference().getLabel());
		}
		if (getDenominator() != null)
			rightBuf.append(getDenominator().getPolynomialLabel("DEN"));

		if (full) {
			// prepend label with variable name
			String varLabel = ForecastModel.getVarLabel(getSymbol(), getTransform().getTransformTypeIndex());
			// If only whitespace follows the variable, the variable label is returned alone, with
			// no dangling " : ".
			if (rightBuf.toString().trim().length() == 0)
				return varLabel;
			else
				return varLabel + " : " + rightBuf.toString();
		} else {
			return rightBuf.toString();
		}
	}

	public int getDelay() {
		// Delay and lag are one value stored in the delay/difference part; setLag and getLag only
		// forward to it.
		return getDelayDifference().getDelay();
	}

	/**
	 * The DELAY option specifies the length of time before the regressor variable
	 * affects the response. DELAY=D is equivalent to the transfer function term
	 * <i>B<sup>D</sup></i>. (Required)
	 * 
	 * @param delay the length of time before the regressor variable affects the
	 *              response
	 * 
	 * @throws ForecastingException if the delay is invalid
	 */
	public void setDelay(int delay) throws ForecastingException {
		getDelayDifference().setDelay(delay);
	}

	/**
	 * Same as {@link #setDelay(int) setDelay}.
	 * 
	 * @param lag the length of time before the regressor variable affects the
	 *            response
	 * 
	 * @throws ForecastingException if the lag is invalid
	 */
	public void setLag(int lag) throws ForecastingException {
		setDelay(lag);
	}

	public int getLag() {
		return getDelay();
	}

	/**
	 * The NUMERATOR is the part that linearly affects the dependent variable.
	 * (Required for dynamic regression)
	 * 
	 * @return return the numerator TSFilter
	 * 
	 * @see TSFilter
	 */
	public TSFilter getNumerator() {
		return getPolynomial1();
	}

	/**
	 * This DENOMINATOR is the part that determines how the numerator lags if it is
	 * nonzero. The DENOMINATOR must be a polynomial. The numeric value in 0 is
	 * converted to 1.
	 * 
	 * @return return the denominator TSFilter
	 * 
	 * @see TSFilter
	 */
	public TSFilter getDenominator() {
		return getPolynomial2();
	}

	public boolean equals(Object obj) {
		// The superclass result is combined with lag and scale; a non-Predictor fails the cast and
		// gives false even if the superclass agreed.
		boolean ans = super.equals(obj);
		try {
			Predictor predictor = (Predictor) obj;
			ans = ans && (predictor.getLag() == getLag());
			// Two unset scales match; a set scale is compared with Double.equals, under which two
			// boxed NaN values are equal.
			if (null == _scale) {
				ans = ans && (_scale == predictor._scale);
			} else {
				ans = ans && (_scale.equals(predictor._scale));
			}

		} catch (ClassCastException e) {
			ans = false;
		}
		return ans;
	}

	/**
	 * Special item needed for dynamic regression.
	 * 
	 * @return return value is the scale to use with dynamic regression. If not
	 *         specified, then NaN is returned.
	 */
	public double getScale() {
		double ans;
		// An unset scale reads as NaN, and setScale(double) turns NaN back into unset, so the two
		// round-trip.
		if (null == _scale) {
			ans = Double.NaN;
		} else {
			ans = _scale.doubleValue();
		}
		return ans;
	}

	/**
	 * Special item needed for dynamic regression.
	 * 
	 * @param scale the value to use; NaN is interpreted as the lack of the
	 *              attribute and clears the scale.
	 */
	public void setScale(double scale) {
		if (Double.isNaN(scale)) {
			_scale = null;
		} else {
			this._scale = new Double(scale);
		}
	}

	/**
	 * The object is stored as given: null clears the scale, but a boxed NaN is kept, though
	 * getScale still returns NaN for it.
	 */
	public void setScale(Double scale) {
		_scale = scale;
	}

	/**
	 * The NUMERATOR is the part that linearly affects the dependent variable.
	 * (Required for dynamic regression)
	 * 
	 * @param numerator the numerator TSFilter
	 * 
	 * @see TSFilter
	 */
	public void setNumerator(TSFilter numerator) {
		setPolynomial1(numerator);
	}

	/**
	 * This DENOMINATOR is the part that determines how the numerator lags if it is
	 * nonzero. The DENOMINATOR must be a polynomial. The numeric value in 0 is
	 * converted to 1.
	 * 
	 * @param denominator the denominator TSFilter
	 * 
	 * @see TSFilter
	 */
	public void setDenominator(TSFilter denominator) {
		setPolynomial2(denominator);
	}

	/**
	 * This routine deals specifically with the PROC ARIMA requirement that NUM or
	 * DEN parameters must not be missing.
	 * 
	 * It checks that NUM and DEN parameters are either both specified or both
	 * unspecified, and that SCALE is specified whenever they are.
	 */
	public void validate() {
		// WARNING: order dependent due to use of boolean
		// that changes based on parms found in NUM and DEN.
		TSFilter filter = getNumerator();
		// A filter with no polynomials counts as absent, so it is neither validated nor consulted
		// for NUM parameters.
		boolean numPresent = filter != null && filter.getPolynomials().size() > 0; // bogus data if no parms
		if (numPresent) {
			try {
				// Only a thrown Error counts as a failure; it is rethrown with a NUM or DEN prefix
				// so the failing side is named.
				filter.isValid();
			} catch (Error e) {
				// All failures in validate are Errors, not Exceptions, so catch (Exception) does
				// not intercept them.
				throw new Error("Invalid NUM Filter:" + e.getMessage());
			}
		}
		boolean parmSpecified = false;
		if (numPresent && filter.areParmSpecified()) {
			parmSpecified = true;
		}
		filter = getDenominator();
		if (filter != null && filter.getPolynomials().size() > 0) { // bogus data if no parms
			try {
				filter.isValid();
			} catch (Error e) {
				throw new Error("Invalid DEN Filter:" + e.getMessage());
			}
		}
		// Unlike the NUM side, this check applies whenever the DEN filter exists, even with no
		// polynomials. With no DEN filter, NUM alone decides and the consistency check is skipped.
		if (filter != null) {
			if (filter.areParmSpecified()) {
				// For example, DEN parameters with NUM absent or unestimated throws here.
				if (parmSpecified == false) {
					throw new Error(
							"Invalid model because DEN parameters specified but NUM parameters unspecified! ");
				} else {
					parmSpecified = true;
				}
			} else {
				if (parmSpecified == true) {
					throw new Error(
							"Invalid model because NUM parameters specified but DEN parameters unspecified! ");
				}
			}
		}
		// parmSpecified can only become true from the NUM side, so estimated NUM without SCALE
		// throws even when no DEN filter exists.
		if (parmSpecified) {
			// a parm is specified so check that the scale is specified.
			if (Double.isNaN(getScale())) {
				throw new Error(
						"Invalid model because SCALE unspecified but either NUM or DEN parameters are specified! ");
			}
		}
	}

	/**
	 * Checks to see if any parameters are specified. These are items set by PROC
	 * ARIMA after it does model fitting. This call will not check if a distributed
	 * estimated value dataset is being used.
	 * 
	 * @return boolean true value means a parameter was seen as not missing
	 */
	public boolean areParmSpecified() {
		// Precedence: a non-empty NUM decides alone, else a non-empty DEN, else whether scale is
		// set. E.g. no NUM, no DEN and scale 2.0 return true; estimated DEN with unestimated NUM
		// returns false.
		TSFilter filter = getNumerator();
		if (filter != null && filter.getPolynomials().size() > 0) { // bogus data if no parms
			if (filter.areParmSpecified()) {
				return true;
			} else {
				// only the NUM filter is consulted when it is present
				return false;
			}
		}
		filter = getDenominator();
		if (filter != null && filter.getPolynomials().size() > 0) { // bogus data if no parms
			if (filter.areParmSpecified()) {
				return true;
			} else {
				return false;
			}
		}
		if (!Double.isNaN(getScale())) {
			return true;
		} else {
			return false;
		}
	}

	//========================================
	//===  the Input Variable Accessors ===
	//========================================

	/**
	 * Get the array of strings that represents the predefined model variables
	 * exogeneous model regressors supported by this system.
	 * 
	 * @return The array of strings that represents the predefined model variables
	 *         supported by this system.
	 * @see ArimaPredefined
	 */
	public String[] getValidPredefines() {
		return ArimaPredefined.getPredefines();
	}

	/**
	 * Set the PREDEFINED variable to the specified value. Sets INPUT value of the
	 * model as well.
	 * 
	 * @param predefined The new name that represents the predefined model
	 *                   independent regressor variable.
	 */
	public void setPredefined(String predefined) {
		// The name is wrapped as given; it is not checked against getValidPredefines here.
		PredefineSymbol ps = new ArimaPredefined(predefined);
		setInputSymbol(ps);
	}

	/**
	 * Set the EVENT variable to the specified value. Sets INPUT value of the model
	 * as well.
	 * 
	 * @param eventSymbol The new name that represents the event model
	 *                    independent regressor variable.
	 */
	public void setEventSymbol(String eventSymbol) {
		AbstractInput ps = new EventSymbol(eventSymbol);
		setInputSymbol(ps);
	}

	/**
	 * Gets the predefined variable associated with this Predictor.
	 * 
	 * @return String containing the predefined variable value associated with this
	 *         Predictor.
	 * @see ArimaPredefined
	 */
	public String getPredefinedSymbol() {
		return getInputSymbol().getPredefinedSymbol();
	}

	/**
	 * Reports whether the input of this Predictor is a predefined variable.
	 * 
	 * @return boolean value indicating if any predefined variable is set
	 */
	public boolean isPredefined() {
		return getInputSymbol().isPredefined();
	}

	/**
	 * Returns boolean value indicating if a regressor variable is being used.
	 * 
	 * @return boolean value indicating if the instance variable is a predicting
	 *         variable
	 */
	public boolean isIndependentVariable() {
		return getInputSymbol().isIndependentVariable();
	}

	/**
	 * Determines if this instance represents an event. Outliers are never events.
	 * 
	 * @return boolean value indicating if this instance represents an event
	 */
	public boolean isEvent() {
		boolean ans = false;
		// An outlier-named symbol returns false before the input symbol is asked, e.g. "AO12D" is
		// never an event.
		if (isNotOutlier()) {
			ans = getInputSymbol().isEvent();
		}
		return ans;
	}

	// /////////////////////////////////////////////////////
	//        \/  Following predicates \/
	// /////////////////////////////////////////////////////

	/**
	 * Reports if this Predictor has any difference orders specified.
	 * 
	 * @return boolean value indicating if the Predictor has a specified Difference
	 *         order.
	 */
	public boolean isDifferencingSpecified() {
		List difOrders = this.getDelayDifference().getDifferenceOrders();
		return !difOrders.isEmpty();
	}

	/**
	 * Predictor has a specified lag value.
	 * 
	 * @return boolean value indicating if the Predictor has a non-zero lag value
	 */
	public boolean isLagSpecified() {
		// A lag of 0 counts as unspecified.
		return 0 != getLag();
	}

	/**
	 * Reports if the numerator has any polynomials.
	 * 
	 * @return boolean value indicating if the numerator polynomials are specified
	 */
	public boolean isNumeratorSpecified() {
		if (this.getNumerator() == null)
			return false;
		List numeratorPolynomials = this.getNumerator().getPolynomials();
		return !numeratorPolynomials.isEmpty();
	}

	/**
	 * Reports if the denominator has any polynomials.
	 * 
	 * @return boolean value indicating if the denominator polynomials are
	 *         specified
	 */
	public boolean isDenominatorSpecified() {
		if (this.getDenominator() == null)
			return false;
		List denominatorPolynomials = this.getDenominator().getPolynomials();
		return !denominatorPolynomials.isEmpty();
	}

	/**
	 * A Predictor is an ordinary regression when it is not a dynamic regression.
	 * 
	 * @return The opposite of isDynamicRegression().
	 */
	public boolean isOrdinaryRegression() {
		return !this.isDynamicRegression();
	}

	/**
	 * A Predictor is a dynamic regression when either its numerator or its
	 * denominator is specified.
	 * 
	 * @return boolean true value means we have atleast one of Polynomial1 or
	 *         Polynomial2
	 */
	public boolean isDynamicRegression() {
		// Dynamic means NUM or DEN has at least one polynomial; a scale alone does not make a
		// Predictor dynamic.
		return isNumeratorSpecified() || isDenominatorSpecified();
	}

	public int hashCode() {
		// Because this throws, Predictors cannot be used in hash-based collections.
		throw new UnsupportedOperationException();
	}

	//========================================
	// - OUTLIER Methods -
	//========================================

	/**
	 * Determine if the variable's name conforms to the PROC ARIMA rules of
	 * outliers.
	 * 
	 * @return boolean value indicating if the instance variable not an outlier
	 */
	public boolean isNotOutlier() {
		return !isOutlier(getSymbol());
	}

	/**
	 * Determine if the specified name conforms to the PROC ARIMA rules of outliers.
	 * 
	 * @return boolean value indicating if the specified variable name is an outlier
	 */
	public static boolean isOutlier(String name) {
		boolean ans = false;
		// A null name is never an outlier.
		if (null != name) {
			// prefix contains outlier "type" specifier string
			String modelPrefix = null;
			// suffix specifies outlier "base" form specifier
			String modelSuffix1 = null;
			String modelSuffix2 = null;
			int nameLength = name.length();
			// Names of two characters or fewer are never outliers; prefix and suffix may overlap,
			// so "AOD" and "LSDT" qualify.
			if (2 < nameLength) {
				modelPrefix = name.substring(0, 2);
				modelSuffix1 = name.substring(name.length() - 1);
				modelSuffix2 = name.substring(name.length() - 2);

				// for now, force everything to uppercase for testing
				modelPrefix = modelPrefix.toUpperCase();
				modelSuffix1 = modelSuffix1.toUpperCase();
				modelSuffix2 = modelSuffix2.toUpperCase();

				// Only the AO and LS prefixes are tested, with a D or DT ending: "LS20DT" matches,
				// "AO12T" does not.
				if ((modelPrefix.equals(Predictor.prefix_AO) || modelPrefix.equals(Predictor.prefix_LS))
						&& (Predictor.suffix_D.equals(modelSuffix1) || Predictor.suffix_DT.equals(modelSuffix2))) {
					ans = true;
				}
			}
		}
		return ans;
	}
}
