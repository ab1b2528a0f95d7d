package com.ralnoro.analytics.eminer.components;

/**
 * An object whose properties are arranged in named views (tabs of a property sheet).
 */
public interface ViewProvider {

	/**
	 * @return the properties (descriptors and groups) of the named view
	 */
	public PropertyInfo[] getView(String name);

	public DefaultPropertyView[] getViews();
}
