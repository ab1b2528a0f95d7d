package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Provides access to resource bundle strings.
 * It suports locale-specific resource bundles.
 * A user can create his/her own locale-specific bundle by following the JDK standard
 * in naming the file like so:
 * myRbName_ko_KR.properties
 * @see java.util.ResourceBundle
 */
public final class RB extends RBBase {
    
    private static RB rb = new RB();
    
    /**
     * Provides access to strings in a default assumed property file: "Resources".
     * To access locale-specific resources, place locale-specific resources 
     * in a file named: Resources_ll_CC.properties (where ll_CC is a locale like such as ko_KR).
     */
    public RB() {
        super("Resources");
    }

    public static String getStringResource(String classKey, String subKey) {
        return rb._getStringResource(classKey + subKey);
    }

    public static String getStringResource(String classKey, String subKey,
        Locale locale) {
        return rb._getStringResource(classKey + subKey, locale);
    }

    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    public static String getStringResource(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    /**
     * Returns the resource bundle being used by this object by default.
     */
    public static ResourceBundle getResources() {
        return rb._getResources();
    }
    
    
}
