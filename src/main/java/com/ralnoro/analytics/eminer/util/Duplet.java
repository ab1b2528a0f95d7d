/*
 * Pairs a key with its value; both are set once in the constructor, and the text form shows only
 * the value.
 */
package com.ralnoro.analytics.eminer.util;

import java.io.Serializable;

/**
 * A key and its value.
 */
public class Duplet implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Object key;
	private final Object value;

	public Duplet(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * The key is left out of the text, and a null value gives "null" through String.valueOf.
	 */
	public String toString() {
		return String.valueOf(value);
	}
}
