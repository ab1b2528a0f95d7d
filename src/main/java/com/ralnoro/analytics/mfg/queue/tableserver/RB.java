package com.ralnoro.analytics.mfg.queue.tableserver;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 *  Simple class to get resources from whatever is currently defined in the
 *  default locale.
 *
 */
public final class RB extends RBBase {

    /** Cached RB instance */
    private static RB rb;
    static { rb = new RB(); }

    /** Constructor */
    public RB() {
        // Both static methods and constructors load the bundle base name "Resources". The one
        // instance created when the class loads serves every static method.
        super("Resources");
    }

    /**
     * Convenience method. Assumes that the key starts with the full name of the class.
     *
     * @param classkey The full path of the class including a trailing '.'
     * @param subkey The name of the property within the resource bundle for that class.
     * @return The string of the requested resource
     */
    public static String getStringResource(String classkey, String subkey) {
        // The key is plain concatenation, so classkey must end with '.': "a.b.C." plus "title"
        // gives "a.b.C.title".
        return rb._getStringResource(classkey + subkey);
    }

    public static String getStringResource(String classkey, String subkey, Locale locale) {
        return rb._getStringResource(classkey + subkey, locale);
    }

    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    public static String getStringResource(String key, Locale loc) {
        return rb._getStringResource(key, loc);
    }

    public static ResourceBundle getResources() {
        return rb._getResources();
    }
}
