/*
 * Serves message text from the Resources bundle through one shared instance that every static
 * method delegates to, optionally for an explicit locale; ErrorCode and WarrantyException resolve
 * their keys here.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.error.client;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
    private static RB rb = new RB();

    public RB()
    {
        super( "Resources" );
    }

    // returns strings from Resources
    public static String getStringResource( String classKey, String subKey )
    {
        // The two parts are joined with no separator, so "ec." plus "SQLError.txt" looks up
        // ec.SQLError.txt.
        return rb._getStringResource( classKey + subKey );
    }

    public static String getStringResource( String classKey, String subKey, Locale locale )
    {
        return rb._getStringResource( classKey + subKey, locale );
    }

    public static String getStringResource( String key )
    {
        return rb._getStringResource( key );
    }

    public static String getStringResource( String key, Locale locale )
    {
        return rb._getStringResource( key, locale );
    }

    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }

}// end RB Class
