package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static access to this package's "Resources" bundle through a single instance created when the
 * class loads.
 */
public final class RB extends RBBase {
    private static RB rb;

    static {
        rb = new RB();
    }

    /**
     * Creates a new instance of RB
     */
    public RB() {
        super("Resources");
    }

    /**
     * Accessor for String values
     *
     * @param classKey the class name of the caller
     * @param subKey the key of the resource bundle
     * @return a String
     */
    public static String getStringResource(String classKey, String subKey) {
        // The two keys are joined with no separator, so classKey must supply its own. For example,
        // "Foo." and "title" give "Foo.title".
        return rb._getStringResource(classKey + subKey);
    }
    /**
     * Accessor for String values
     *
     * @param classKey the class name of the caller
     * @param subKey the key of the resource bundle
     * @param locale the locale
     * @return the appropriate String value
     */
    public static String getStringResource(String classKey, String subKey, Locale locale) {
        return rb._getStringResource(classKey + subKey, locale);
    }

    /**
     * Accessor for String values
     *
     * @param key the key of the resource bundle
     * @return the appropriate String representation
     */
    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    /**
     * Accessor for String values
     *
     * @param key the key of the resource bundle
     * @param locale the locale
     * @return the appropriate String representation
     */
    public static String getStringResource(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    /**
     * Accessor for resource bundle instance
     *
     * @return the resource bundle
     */
    public static ResourceBundle getResources() {
        return rb._getResources();
    }
}
