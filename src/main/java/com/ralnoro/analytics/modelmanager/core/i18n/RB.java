/*
 * Static facade that forwards every string and bundle lookup to one shared instance of this class,
 * built with the base name "Resources"; locale overloads pass the locale through, and category
 * overloads join category and key first.
 */
package com.ralnoro.analytics.modelmanager.core.i18n;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
    private static RB rb = new RB();

    public RB()
    {
        super( "Resources" ); //$NON-NLS-1$
    }

    public static String getStringResource( String resourceCategory, String key )
    {
        // The category is prefixed to the key with no separator, so category "a." and key "b" look
        // up "a.b".
        return rb._getStringResource( resourceCategory + key );
    }

    public static String getStringResource( String resourceCategory, String key, Locale locale )
    {
        return rb._getStringResource( resourceCategory + key, locale );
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
}
