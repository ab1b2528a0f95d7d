package com.ralnoro.analytics.eminer.components;

/**
 * A properties bean arranged in views; by default the sheet shows a header for each view.
 */
public abstract class PropertyViewProvider implements PropertiesBean, ViewProvider {

	public boolean isDisplayViewHeader() {
		return true;
	}
}
