package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static access to the "Resources" bundle through one shared instance.
 */
public final class RB extends RBBase {

    /*
     * This class provides static access to the "Resources" bundle
     */

    private static RB rb = new RB();

    public RB() {
        super("Resources");
    }

    /**
     * Convenience method retrieving String
     * 
     * @param classKey
     * @param subKey
     * @return The content String
     */
    public static String getStringResource(String classKey, String subKey) {
        // The keys are joined with no separator, so any dot must be in one of them, e.g. "A." +
        // "b" looks up "A.b".
        return rb._getStringResource(classKey + subKey);
    }

    /**
     * Convenience method retrieving String
     * 
     * @param classKey
     * @param subKey
     * @param locale
     * @return The content String
     */
    public static String getStringResource(String classKey, String subKey, Locale locale) {
        // Same joined key, looked up for the given locale.
        return rb._getStringResource(classKey + subKey, locale);
    }

    /**
     * Convenience method retrieving String
     * 
     * @param key
     * @return The content String
     */
    public static String getStringResource(final String key) {
        return rb._getStringResource(key);
    }

    /**
     * Convenience method retrieving String
     * 
     * @param key
     * @param locale
     * @return The content String
     */
    public static String getStringResource(final String key, final Locale locale) {
        return rb._getStringResource(key, locale);
    }

    /**
     * @return The current bundle resource
     */
    public static ResourceBundle getResources() {
        return rb._getResources();
    }
}
