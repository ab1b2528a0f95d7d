package com.ralnoro.analytics.eminer.midtier.services.impl;

import java.util.ResourceBundle;

/**
 * Gives this package access to its message bundle.
 */
class RB {

	private static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.midtier.services.impl.Resources");

	public static String getStringResource(String key) {
		return RB.getString(key);
	}
}
