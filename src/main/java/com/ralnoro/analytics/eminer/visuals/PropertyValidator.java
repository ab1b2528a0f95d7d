package com.ralnoro.analytics.eminer.visuals;

import java.util.Map;

/**
 * Checks the properties of a property sheet dialog before it closes with OK.
 */
public interface PropertyValidator {

	/**
	 * @return whether the properties may be kept (false keeps the dialog open)
	 */
	boolean validate(Map properties);
}
