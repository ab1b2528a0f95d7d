/*
 * Gives static access to localized strings through one shared RB instance, created at class load
 * by passing "resources" to RBBase. The two-part lookups join the class key and sub key with no
 * separator, so "Dialog." plus "ok" reads key "Dialog.ok". The locale variants pass the locale
 * straight through.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Convenience class around resource bundle for internationalized Strings.
 */
public final class RB extends RBBase {
    private static RB rb = new RB();

    public RB() {
        super("resources");
    }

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
