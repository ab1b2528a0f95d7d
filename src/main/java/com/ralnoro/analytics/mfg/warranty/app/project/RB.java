/*
 * Looks up localized strings for this package through one shared instance, created when the class
 * loads, to which every static method delegates; overloads taking a Locale pass it through.
 */
package com.ralnoro.analytics.mfg.warranty.app.project;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
    private static RB rb = new RB();

    public RB() {
        super("Resources");
    }
    
    public static String getStringResource(String classKey, String subKey) {
        // Keys are plain concatenation, so the class key needs its trailing dot:
        // "SelectProjectDialog." plus "nameCol.txt" looks up "SelectProjectDialog.nameCol.txt".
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
    
    public static ResourceBundle getResources() {
        return rb._getResources();
    }
}
