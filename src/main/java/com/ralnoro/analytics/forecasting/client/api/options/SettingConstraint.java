package com.ralnoro.analytics.forecasting.client.api.options;

import java.io.Serializable;

/**
 * A constraint for settings.
 */
public interface SettingConstraint<T> extends Serializable {

	/**
	 * Validates the value.
	 * @param value The value to validate.
	 * @return true if the value is ok or false if not.
	 */
	public boolean validate(T value);
	
}
