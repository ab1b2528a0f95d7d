package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <p/>
 * 
 * The <code>RB</code> class contains & manages the application's localized
 * string resources
 * <p/>
 * 
 * This class should never be subclassed.
 * <p/>
 */
public final class RB extends RBBase {
	/**
	 * The shared instance of this class
	 */
	private static RB rb = new RB();

	/**
	 * builds the bundle name and calls the parent's constructor
	 */
	public RB() {
		// Passes the bundle name "resources" to RBBase, which performs all lookups.
		super("resources");
	}

	/**
	 * <code>getStringResource(...)</code> methods retrieve localized string
	 * resources from the "resources" bundle
	 */

	public static String getStringResource(String classKey, String subKey) {
		// The two parts are joined with no separator, so ("Foo.", "title") looks up "Foo.title";
		// callers must include any dot themselves.
		return rb._getStringResource(classKey + subKey);
	}

	public static String getStringResource(String classKey, String subKey,
			Locale locale) {
		return rb._getStringResource(classKey + subKey, locale);
	}

	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}

	public static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}

    public static ResourceBundle getResources() {
        return rb._getResources();
    }
}
