package com.ralnoro.ci.services.common.persistence;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A record whose values are kept by property name, in the order they were first set; what the
 * persistence services store and what their copies copy property by property.
 */
public class ValueContainer implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public String[] getPropertyNames() {
		return values.keySet().toArray(new String[0]);
	}

	public boolean hasProperty(String name) {
		return values.containsKey(name);
	}

	public Object getProperty(String name) {
		return values.get(name);
	}

	public void setProperty(String name, Object value) {
		values.put(name, value);
	}

	/** Sets each of the properties given. */
	public void setProperties(Map<String, Object> properties) {
		if (null != properties) {
			values.putAll(properties);
		}
	}

	/** A copy of the values by property name. */
	public Map<String, Object> asMap() {
		return new LinkedHashMap<String, Object>(values);
	}

	/** Removes every property. */
	public void clear() {
		values.clear();
	}
}
