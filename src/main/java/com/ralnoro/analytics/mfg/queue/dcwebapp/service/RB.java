/*
 * Gives static access to strings in the "Resources" bundle through one shared RB instance that is
 * created when the class loads. Each lookup can use the default or a given locale.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.service;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {

    private static RB rb =  new RB();

    public RB() {
        super("Resources");
    }

    /**
     * Keys are joined by plain concatenation with no separator, so classKey must already end with
     * any dot or delimiter the bundle keys expect.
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
