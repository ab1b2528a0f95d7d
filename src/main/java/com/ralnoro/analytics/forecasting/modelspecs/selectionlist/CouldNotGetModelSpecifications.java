/*
 * Wraps a ModelSpecException in an Error, an unchecked type that callers need not declare or
 * catch.
 */
package com.ralnoro.analytics.forecasting.modelspecs.selectionlist;

import com.ralnoro.analytics.forecasting.modelspec.ModelSpecException;

public class CouldNotGetModelSpecifications extends Error {

	public CouldNotGetModelSpecifications(ModelSpecException e) {
		super(e);
	}

}
