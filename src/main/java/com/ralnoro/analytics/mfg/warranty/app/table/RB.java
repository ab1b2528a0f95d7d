package com.ralnoro.analytics.mfg.warranty.app.table;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class provides access to Java resources for the table package.
 */
public final class RB extends RBBase {
    /**
     * One shared instance, created when the class loads, serves every static getter.
     */
    private static RB rb;

    static {
        rb = new RB();
    }

    /**
     * Instantiates a new RB.
     */
    public RB() {
        // "Resources" is the bundle base name passed to RBBase.
        super("Resources");
    }

    /**
     * Get string resource.
     * 
     * @param a_classKey the a_class key
     * @param a_subKey the a_sub key
     * @return the string resource
     */
    public static String getStringResource(String a_classKey, String a_subKey) {
        // Keys are joined with no separator, so the class key must end with its own, as in
        // "CustomTableViewerPanel." + "selectAllLink.tip".
        return rb._getStringResource(a_classKey + a_subKey);
    }

    /**
     * Get string resource.
     * 
     * @param a_classKey the a_class key
     * @param a_subKey the a_sub key
     * @param a_locale the a_locale
     * @return the string resource
     */
    public static String getStringResource(String a_classKey, String a_subKey,
            Locale a_locale) {
        return rb._getStringResource(a_classKey + a_subKey, a_locale);
    }

    /**
     * Get string resource.
     * 
     * @param a_key the a_key
     * @return the string resource
     */
    public static String getStringResource(String a_key) {
        return rb._getStringResource(a_key);
    }

    /**
     * Get string resource.
     * 
     * @param a_key the a_key
     * @param a_locale the a_locale
     * @return the string resource
     */
    public static String getStringResource(String a_key, Locale a_locale) {
        return rb._getStringResource(a_key, a_locale);
    }

    /**
     * Get resources.
     * 
     * @return the resources
     */
    public static ResourceBundle getResources() {
        return rb._getResources();
    }

}
