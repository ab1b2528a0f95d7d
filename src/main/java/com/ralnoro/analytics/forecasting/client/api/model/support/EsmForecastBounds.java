/*
 * Holds a code, which defaults to ALL, and an optional pair of numeric bounds, and turns the
 * bounds into a SAS BOUNDS clause through toSas.
 */
package com.ralnoro.analytics.forecasting.client.api.model.support;

import java.io.Serializable;

/**
 * A class that represents an ESM BOUNDS option
 */
public class EsmForecastBounds implements Serializable {
	private static final long serialVersionUID = 1L;

	private String _code;
	private Double _lowerBound;
	private Double _upperBound;

	public EsmForecastBounds() {
		this._code = "ALL";
		this._lowerBound = null;
		this._upperBound = null;
	}

	//===========================
	// SET Methods
	//===========================
	public void setCode(String code) {
		this._code = code;
	}

	public void setLowerBound(Double lowerBound) {
		this._lowerBound = lowerBound;
	}

	public void setUpperBound(Double upperBound) {
		this._upperBound = upperBound;
	}

	public String toSas() {
		StringBuffer buf = new StringBuffer();
		// Both bounds must be set, or the result is an empty string; for 0.1 and 0.9 the text is
		// "BOUNDS = ( 0.1 0.9 ) ".
		if (null != _lowerBound && null != _upperBound) {
			buf.append("BOUNDS = ( ");
			buf.append(_lowerBound);
			buf.append(" ");
			buf.append(_upperBound);
			buf.append(" ) ");
		}
		return buf.toString();
	}
}
