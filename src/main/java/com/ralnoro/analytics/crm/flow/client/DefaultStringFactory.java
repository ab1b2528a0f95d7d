package com.ralnoro.analytics.crm.flow.client;

/**
 * Writes an element as its toString(), and null as "null".
 */
public class DefaultStringFactory<T> implements FlowUtilityStringFactory<T> {

	public String createString(T object) {
		return String.valueOf(object);
	}
}
