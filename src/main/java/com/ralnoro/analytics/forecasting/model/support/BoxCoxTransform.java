/*
 * Box-Cox transform that carries one numeric parameter, defaulting to 0, alongside the "BOXCOX"
 * type set in the constructor.
 */
package com.ralnoro.analytics.forecasting.model.support;

import java.security.InvalidParameterException;

public class BoxCoxTransform extends Transform {
	private double _boxCoxParameter;

	public BoxCoxTransform(double parameter) {
		_boxCoxParameter = parameter;
		setTransformType("BOXCOX");
	}

	public BoxCoxTransform() {
		this(0);
	}

	public boolean equals(Object obj) {
		try {
			BoxCoxTransform bct = (BoxCoxTransform) obj;
			// Equal only when the superclass check passes and the parameters match exactly with
			// ==; an argument of another type fails the cast and yields false.
			return super.equals(obj) && getBoxCoxParameter() == bct.getBoxCoxParameter();
		} catch (ClassCastException cce) {
			return false;
		}
	}

	public double getBoxCoxParameter() {
		return _boxCoxParameter;
	}

	public void setBoxCoxParameter(double boxCoxParameter) {
		// The bounds are inclusive: 5.0 and -5.0 are accepted, while 5.1 throws
		// InvalidParameterException.
		if (5.0 < boxCoxParameter || -5.0 > boxCoxParameter) {
			throw new InvalidParameterException(" Box-Cox paramter should be between -5 and 5 ");
		} else {
			_boxCoxParameter = boxCoxParameter;
		}
	}

	protected String getParameterString() {
		// A parameter of 0.5 gives " ( 0.5 ) ".
		return " ( " + getBoxCoxParameter() + " ) ";
	}

	public int hashCode() {
		throw new UnsupportedOperationException();
	}

	public double getParameter() {
		return _boxCoxParameter;
	}
	
	public void setParameter(Double value) {
		setParameter(value.doubleValue());
	}
	
	public void setParameter(double value) {
		_boxCoxParameter = value;
	}
}
