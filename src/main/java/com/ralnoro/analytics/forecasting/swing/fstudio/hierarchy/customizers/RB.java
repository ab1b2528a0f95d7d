/*
 * Provides a single static RB instance backed by the "resources" bundle through RBBase. All static
 * methods delegate to it. Two-part keys are joined with no separator, so classKey "Foo." and
 * subKey "title" look up "Foo.title".
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Locale support for this package.
 *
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
