/*
 * Gives static access to localized strings through one shared instance that passes "resources" to
 * the RBBase constructor. The class-prefixed overloads join class name and key with no separator,
 * so "Foo" with "title" looks up "Footitle". The Locale overloads pass the locale through to the
 * base lookup.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
    /**
     * This shared instance is created when the class loads and serves every static method.
     */
    private static RB rb = new RB();
    
    public RB() { super("resources"); }
    
    public static String getStringResource(String className, String key) {
        return rb._getStringResource(className + key);
    }
    
    public static String getStringResource(String className, String key, Locale rLocale) {
        return rb._getStringResource(className + key, rLocale);
    }
    
    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }
    
    public static String getStringResource(String key, Locale rLocale) {
        return rb._getStringResource(key, rLocale);
    }
    
    public static ResourceBundle getResources() {
        return rb._getResources();
    }
    
}
