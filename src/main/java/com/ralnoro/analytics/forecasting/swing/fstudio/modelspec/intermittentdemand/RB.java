/*
 * Gives static access to this package's string resources through one shared instance built on the
 * base name "resources"; every static method delegates to that instance's inherited underscore
 * methods.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {

    private static RB rb = new RB();
    
    public RB() {

        super( "resources" );
    }

    /**
     * The key is classKey joined directly to subKey with no separator, so "Card." and "title" look
     * up "Card.title".
     */
    public static String getStringResource( String classKey, String subKey ) {

        return rb._getStringResource( classKey + subKey );
    }

    public static String getStringResource( String classKey, String subKey, Locale locale ) {

        return rb._getStringResource( classKey + subKey, locale );
    }

    public static String getStringResource( String key ) {

        return rb._getStringResource( key );
    }

    public static String getStringResource( String key, Locale locale ) {

        return rb._getStringResource( key, locale );
    }

    public static ResourceBundle getResources() {

        return rb._getResources();
    }
}
