package com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * String lookup against the bundle named "Resources" through RBBase. All static methods share the
 * single instance below.
 */
public final class RB extends RBBase {
    /**
     * Created when the class loads, so the bundle setup in RBBase runs then.
     */
    private static RB rb = new RB();

    public RB() {
        super("Resources");
    }

    /**
     * @param classKey
     *            - The prefix of the resource key
     * @param subKey
     *            - The suffix appended to the prefix to form the resource key
     * @return Resource String
     */
    public static String getStringResource(String classKey, String subKey) {
        // The two parts are joined with no separator. For example, "Table" and ".title" look up
        // "Table.title", so the separator must be part of one of the arguments.
        return rb._getStringResource(classKey + subKey);
    }

    /**
     * @param classKey
     *            - The prefix of the resource key
     * @param subKey
     *            - The suffix appended to the prefix to form the resource key
     * @param locale
     *            - The Locale used to index the Resource string
     * @return Resource String
     */
    public static String getStringResource(String classKey, String subKey,
            Locale locale) {
        return rb._getStringResource(classKey + subKey, locale);
    }

    /**
     * @param key
     *            - The Name of the Resource Key to Retrieve
     * @return Resource String
     */
    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    /**
     * @param key
     *            - The Name of the Resource Key to Retrieve
     * @param locale
     *            - The Locale used to index the Resource string
     * @return Resource String
     */
    public static String getStringResource(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    public static ResourceBundle getResources() {
        return rb._getResources();
    }
}
