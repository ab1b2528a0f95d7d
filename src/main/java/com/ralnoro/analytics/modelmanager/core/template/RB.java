/*
 * Gives the template package, including the log messages of TemplateFactory and
 * URIComponentFactory, static lookups that all delegate to one shared instance built with the base
 * name "Resources"; locale overloads forward the locale unchanged.
 */
package com.ralnoro.analytics.modelmanager.core.template;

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
        // Category and key are joined by plain concatenation, so the caller supplies any
        // separator, e.g. "messages." plus "x.txt" gives "messages.x.txt".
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
