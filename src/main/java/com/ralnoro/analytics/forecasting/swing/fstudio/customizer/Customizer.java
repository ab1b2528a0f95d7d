/*
 * Contract for an object that lists customizable property names, looks up a property value given a
 * default value, and accepts a preferences holder.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.customizer;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.PreferencesHolder;

public interface Customizer {
	public String [] 	getCustomizableProperties();
	public Object 		getValueForCustomizableProperty(String propName, Object defaultValue);
	public void			setUserPreferences(PreferencesHolder preferencesHolder);
}
