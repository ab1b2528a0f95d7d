/*
 * A static facade over RBBase for the bundle named "resources"; every lookup goes through one
 * shared instance.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
    private static RB rb = new RB();

    public RB() {
        super("resources");
    }

    /**
     * Keys are joined with no separator, so the parts "Foo." and "bar" look up "Foo.bar".
     */
    public static String getStringResource(String classKey, String subKey) {
        return rb._getStringResource(classKey + subKey);
    }

    public static String getStringResource(String classKey, String subKey, Locale locale) {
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
