package com.ralnoro.analytics.forecasting.client.impl;

import java.io.Serializable;

public class EnvironmentContext implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The symbolic name of this context
	 */
	public final String name;
	
	/**
	 * The root file system path of this context
	 */
	public final String path;
	
	/**
	 * Both fields are final and unchecked, so a null name or path is kept as given.
	 */
	public EnvironmentContext(String name, String path) {
		this.name = name;
		this.path = path;
	}
}
