/*
 * Validation failure for a disturbance, passing the caller's message straight to the
 * ValidationException constructor.
 */
package com.ralnoro.analytics.forecasting.model.support;

import com.ralnoro.analytics.forecasting.models.validators.ValidationException;

public class InvalidDisturbance extends ValidationException{

	public InvalidDisturbance(String msg) {
		super(msg);
	}

}
