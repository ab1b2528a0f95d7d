/*
 * Gives static access to one shared resource bundle helper built on the base name Resources. The
 * two-part lookups join classKey and subKey with no separator, so "Foo." and "title" look up the
 * key "Foo.title", and the Locale variants pass the locale through.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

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
   
    public static String getStringResource( String classKey, String subKey )
    {
        return ( rb )._getStringResource( classKey + subKey );
    }

    public static String getStringResource( String classKey, String subKey, Locale locale )
    {
        return ( rb )._getStringResource( classKey + subKey, locale );
    }
   
    public static String getStringResource( String key )
    {
        return ( rb )._getStringResource( key  );
    }

    public static String getStringResource( String key, Locale locale )
    {
        return ( rb )._getStringResource( key, locale );
    }

    public static ResourceBundle getResources()
    {
        return ( rb )._getResources();
    }

}
