package com.ralnoro.analytics.spkviewer.visuals;

class RB  {
	
	/**
	 * Returns a string based on the given key.
	 *
	 * @param key the key for the property
	 * @return the localized string
	 */

	public static String getString(String key) {
		// Every key lookup is forwarded to VisualUtilities.RB.
		return VisualUtilities.RB.getString(key);
	}
}
