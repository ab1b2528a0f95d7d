/*
 * Gives static access to the package's string resources through one shared instance built over the
 * bundle base "resources". Lookups go to the RBBase methods either by a full key or by a class key
 * and subkey joined together, with or without a given locale.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.viewmodels;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/** Resource bundle accessor */
public final class RB extends RBBase
{
    private static RB rb = new RB();
    
    public static String getStringResource(String classKey, String subKey) {
        // The two parts are joined with no separator, so "Dialog." plus "title" looks up
        // "Dialog.title".
        return rb._getStringResource(classKey + subKey);
    }

    public static String getStringResource(String classKey, String subKey, Locale locale) {
        return rb._getStringResource(classKey + subKey, locale);
    }
    
    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }
    
    public static String getStringResource( String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    public static ResourceBundle getResources() {
        return rb._getResources();
    }

    public RB()
    {
        super("resources");
    }

}
