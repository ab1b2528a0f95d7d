package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class is used to get the message from the resource bundle, based on the class name and the key.
 * 
 */
public final class RB extends RBBase {
    /**
     * One shared instance serves every static lookup.
     */
    private static RB rb = new RB();

    public RB() {
        super("resources");
    }

    /**
     * The class name and key are joined with no separator, so the key must carry any separator
     * itself. For example "Foo" and ".title" give "Foo.title".
     */
    public static String getStringResource(String className, String key) {
        return rb._getStringResource(className + key);
    }

    public static String getStringResource(String className, String key, Locale locale) {
        return rb._getStringResource(className + key, locale);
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
