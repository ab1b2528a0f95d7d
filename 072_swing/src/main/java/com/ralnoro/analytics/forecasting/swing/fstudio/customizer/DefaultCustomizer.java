/*
 * Abstract base for Customizer implementations. It keeps the holder passed to setUserPreferences
 * in a protected field and leaves property typing to subclasses.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.customizer;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.PreferencesHolder;

public abstract class DefaultCustomizer implements Customizer {
	protected PreferencesHolder preferencesHolder;
	// type definitions
	public static int INTEGER_PREFERENCE_TYPE=0;

	public abstract Class getPropertyType(String key);

	public void 		setUserPreferences(PreferencesHolder preferencesHolder) {
		this.preferencesHolder=preferencesHolder;
	}
}
