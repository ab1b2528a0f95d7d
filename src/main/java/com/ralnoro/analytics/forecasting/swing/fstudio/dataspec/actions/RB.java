package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.actions;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
    /**
     * A single shared instance is created when the class loads, and every static method goes
     * through it.
     */
    private static RB rb = new RB();

    public RB() {
        super("resources");
    }

    /**
     * Gets a string for the given key from ResourceBundle.
     * @param classKey the first part of the key for the desired string
     * @param subKey the second part of the key for the desired string
     * @return the string for the given key
     */
    public static String getStringResource(String classKey, String subKey) {
        // The two parts are joined with no separator, so the caller supplies any dot:
        // ("SetupHierarchyAction.", "variables.txt") gives the key
        // "SetupHierarchyAction.variables.txt".
        return rb._getStringResource(classKey + subKey);
    }

    /**
     * Gets a string for the given key from ResourceBundle.
     * @param classKey the first part of the key for the desired string
     * @param subKey the second part of the key for the desired string
     * @param locale the locale for the desired string
     * @return the string for the given key
     */
    public static String getStringResource(String classKey, String subKey,
            Locale locale) {
        // Joins the two parts the same way, then looks the key up for the given locale.
        return rb._getStringResource(classKey + subKey, locale);
    }

    /**
     * Gets a string for the given key from ResourceBundle.
     * @param key the key for the desired string
     * @return the string for the given key
     */
    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    /**
     * Gets a string for the given key from ResourceBundle.
     * @param key the key for the desired string
     * @param locale the locale for the desired string
     * @return the string for the given key
     */
    public static String getStringResource(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    /**
     * Gets the initialized ResourceBundle object
     * @return ResourceBundle object for resource
     */
    public static ResourceBundle getResources() {
        return rb._getResources();
    }
}
