package com.ralnoro.analytics.eminer.controls;

import java.util.Map;

/**
 * A control drawn by a class of its own (a property cell), with name/value options.
 */
public interface CustomControl extends Control {

	/**
	 * @return the class that edits the property
	 */
	public String getClassName();

	/**
	 * @return the options, by name (never <code>null</code>)
	 */
	public Map getOptions();
}
