package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Shared resource bundle accessor backed by RBBase.
 */
public final class RB extends RBBase {
    /**
     * One shared instance serves every static lookup, so all callers read the same "Resources"
     * bundle.
     */
    private static RB rb = new RB();

    /**
     * Initialize the resource bundle
     */
    public RB() {
        super("Resources"); // this is the resource bundle base name
    }

    /**
     * Return a String for the key formed by joining the class key and sub key
     * 
     * @param classKey
     *            the leading part of the key
     * @param subKey
     *            the trailing part of the key
     * 
     * @return the string
     */
    public static String getStringResource(String classKey, String subKey) {
        // The two parts are joined with no separator, so the class key must end with any delimiter
        // the key needs; e.g. "Queue.jct." plus "x.txt" looks up "Queue.jct.x.txt".
        return rb._getStringResource(classKey + subKey);
    }

    public static String getStringResource(String classKey, String subKey, Locale locale) {
        return rb._getStringResource(classKey + subKey, locale);
    }

    /**
     * Return a String for the key
     * 
     * @param key
     *            the key
     * 
     * @return the string
     */
    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    /**
     * Return a String for the key in the given locale
     * 
     * @param key
     *            the key
     * @param locale
     *            the locale
     * 
     * @return the string
     */
    public static String getStringResource(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    /**
     * Return the locale specific resource bundle
     */
    public static ResourceBundle getResources() {
        return rb._getResources();
    }

}
