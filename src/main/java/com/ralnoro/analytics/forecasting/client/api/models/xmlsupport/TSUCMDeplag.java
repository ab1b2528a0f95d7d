package com.ralnoro.analytics.forecasting.client.api.models.xmlsupport;

import com.ralnoro.analytics.forecasting.client.api.exceptions.UncheckedForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.Polynomial;

/**
 * Designates the dependent lag polynomial(s) for the model.
 * <p>
 * Adding a polynomial, setting the type or setting noest marks the Deplag as
 * present.
 */

public class TSUCMDeplag extends TSFilter {

	/*
	 * The serial version UID of this class. 
	 * Needed for serialization.
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * Whether the coefficients are excluded from estimation.
	 * 
	 * @serial
	 */
	private boolean _noest = false;

	/*
	 * 
	 * @serial
	 */
	private boolean _isPresent = false;

	/**
	 * The isNoest method returns a boolean indicating if the coefficient is
	 * being estimated or not.
	 * 
	 * @return The boolean indicates if the coefficient is being estimated or
	 *         not.
	 * 
	 */
	public boolean isNoest() {
		return _noest;
	}

	/**
	 * The set method sets the noest vector element.
	 * 
	 * @param noest
	 *            <b>true</b> or <b>false</b>.The value to set noest.
	 */
	public void setNoest(boolean noest) {
		// Turning noest on requires parameters: at least one factor, with the first coefficient
		// not NaN. Turning it off is always allowed. Neither case marks the deplag present.
		if (noest && !this.areParmSpecified()) {
			throw new UncheckedForecastingException("Set the parameters first!",33796,null);
		}
		_noest = noest;
	}

	/**
	 * Specifies whether the present object is present in the model
	 * 
	 * @return boolean
	 */
	public boolean isPresent() {
		return _isPresent;
	}

	/**
	 * Sets the present.
	 * 
	 * @param isPresent
	 *            <b>true</b> or <b>false</b>.The present to set
	 */
	public void setPresent(boolean isPresent) {
		this._isPresent = isPresent;
	}

	/**
	 * Setter to simplify for the marshalling methods
	 * 
	 * @param noest
	 *            Boolean
	 */
	public void setNoest(Boolean noest) {
		// A null value leaves noest and presence unchanged. A non-null value skips the parameter
		// check of the primitive setter and marks the deplag present.
		if (null != noest) {
			_noest = noest.booleanValue();
			setPresent(true);
		}
	}

	/**
	 * Adds the polynomial to the super class and update the isPresent status.
	 * <p>
	 * Overrides the ancestor class
	 * </p>
	 * 
	 * @param inPolynomial
	 *            Polynomial
	 */
	public void addPolynomial(Polynomial inPolynomial) {
		// Only this overload marks presence. The inherited addPolynomial(int, Polynomial) and
		// direct adds through getPolynomials() do not.
		super.addPolynomial(inPolynomial);
		setPresent(true);
	}

	/**
	 * Overrides the ancestor class to set the isPresent flag to true.
	 * 
	 * @param inType
	 *            String SAR, SMA, SIR, SOI
	 */
	public void setType(String inType) {
		// Any type, including null, marks the deplag present.
		super.setType(inType);
		setPresent(true);
	}
}
