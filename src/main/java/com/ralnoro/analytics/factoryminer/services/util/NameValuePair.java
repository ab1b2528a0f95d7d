package com.ralnoro.analytics.factoryminer.services.util;

/**
 * A name and its value, such as a macro variable handed to the workspace.
 */
public class NameValuePair {

	public final String name;
	public final String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
