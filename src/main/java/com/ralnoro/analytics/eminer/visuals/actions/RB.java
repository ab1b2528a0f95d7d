package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

/**
 * Delegates to VisualUtilities.RB so code in this package can write RB.getString(key).
 */
class RB {
	public static String getString(String key) {
		return VisualUtilities.RB.getString(key);
	}
}
