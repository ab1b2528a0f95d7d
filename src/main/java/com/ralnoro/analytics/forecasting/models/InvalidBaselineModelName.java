package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.SASNameException;

/**
 * Exception indicating that tthe value attempted to set as a baseline model name was invalid.
 * Only legal SAS names may be used as baseline model names.
 *
 */
public class InvalidBaselineModelName extends Error {

	/**
	 * Extends Error, so callers of setBaselineModel need not catch it.
	 */
	public InvalidBaselineModelName(SASNameException e) {
		super(e);
	}

}
