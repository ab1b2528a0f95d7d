package com.ralnoro.analytics.eminer.components;

import java.util.Map;

/**
 * An object whose properties a property sheet shows: the values (name to value) and their
 * descriptors.
 */
public interface PropertiesBean {

	public Map getProperties();

	public PropertyDescriptor[] getPropertyDescriptors();
}
