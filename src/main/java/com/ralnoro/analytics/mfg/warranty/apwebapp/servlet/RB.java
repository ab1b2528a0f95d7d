/*
 * Gives static access to a single RB instance bound to the "Resources" bundle. Each static method
 * delegates to the inherited instance lookups, passing the locale through when one is given.
 */
package com.ralnoro.analytics.mfg.warranty.apwebapp.servlet;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Facilitates access to the "Resources" resource bundle by other classes.
 */
public final class RB extends RBBase {
    private static RB rb = new RB();

    /**
     * Creates an accessor for the "Resources" bundle.
     */
    public RB() {
        super("Resources");
    }

    /**
     * The class key and sub-key are joined with no separator, so "a." and "b" look up "a.b".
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
