/*
 * Static front for one shared RBBase instance built over the "resources" bundle, with each
 * overload delegating to it.
 */
package com.ralnoro.analytics.forecasting.server.datastep;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase { 

    private static RB rb = new RB();
    
    public RB() {
	super("resources");
    }
    
    /**
     * The two parts are joined with no separator, so ("save", "Button") looks up "saveButton".
     */
    public static String getStringResource(String function, String bean) {
	return rb._getStringResource(function + bean);
    }
    
    public static String getStringResource(String function, String bean, Locale l) {
	return rb._getStringResource(function + bean, l);
    }

    public static String getStringResource(String key) {
	return rb._getStringResource(key);
    }

    public static String getStringResource(String key, Locale l) {
	return rb._getStringResource(key, l);
    }    
    
    public static ResourceBundle getResources() {
	return rb._getResources();
    }    
}
