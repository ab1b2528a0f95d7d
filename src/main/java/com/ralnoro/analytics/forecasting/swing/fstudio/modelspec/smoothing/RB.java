/*
 * Gives static access to the smoothing package's localized strings through one shared RB built on
 * the relative resource package name. The two-part overloads join class key and sub key with no
 * separator, so ("Card.", "title") looks up "Card.title". The locale overloads pass the locale
 * through unchanged.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
    // instance of RB
    private static RB rb = new RB();

    // constructor
    public RB() {
        // initialize RBBase and supply relative name of resource package
        super("resources");
    }

    // static methods

    public static String getStringResource(String classKey, String subKey) {
        return rb._getStringResource(classKey + subKey);
    }
    
    public static String getStringResource(String classKey,	String subKey, Locale locale) {
        return rb._getStringResource( classKey + subKey, locale);
    }
    
    public static String getStringResource(String key) {
        return rb._getStringResource( key );
    }    
 
    public static String getStringResource(String key, Locale locale) {
        return rb._getStringResource( key, locale );
    }

    public static ResourceBundle getResources() {
        return rb._getResources();
    }
 
}
