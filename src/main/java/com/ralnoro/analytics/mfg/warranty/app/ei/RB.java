/*
 * Gives static access to strings in the "Resources" bundle through one shared RB instance created
 * when the class loads. The two-part overloads join classKey and subKey with no separator, so
 * "Panel." and "title" look up "Panel.title".
 */
package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static resource bundle wrapper class.
 */
public final class RB extends RBBase {
    private static RB rb = new RB();

    public RB() {
        super("Resources");
    }

    /**
     * The caller must include any dot between the two parts.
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
