package com.ralnoro.analytics.eminer.controls;

import java.io.Serializable;
import java.util.ResourceBundle;

/**
 * One value of a choice list: the value stored in the property and the text shown for it.
 */
public interface Choice extends Serializable {

	public String getRawValue();

	public String getDisplayValue();

	public boolean isEnabled();

	/**
	 * Replaces the display value by its text in the bundle, where the display value is a key
	 * of the bundle.
	 */
	public void applyResource(ResourceBundle rb);
}
