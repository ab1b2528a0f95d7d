package com.ralnoro.analytics.forecasting.swing.fstudio.common.och.ui;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A singleton wrapper giving static access to the "resources" bundle.
 * <p>
 * The two-argument getStringResource() methods look up the key formed by
 * concatenating the class key and the sub key.
 */
public final class RB extends RBBase
{

    /**
     * The one shared instance, created when the class loads; every static method delegates to it.
     */
    private static RB rb = new RB();

    public RB()
    {
        super("resources");

    }

    public static String getStringResource( String classKey, String subKey)
    {
        // Keys are joined with no separator, so "Panel." and "title" look up "Panel.title"; the
        // caller supplies any dot.
        return rb._getStringResource(classKey+subKey);
    }

    public static String getStringResource( String classKey, String subKey, Locale locale)
    {
        return rb._getStringResource( classKey+subKey, locale);
    }

    /**
     * Static version of _getStringResource
     */
    public static String getStringResource( String name)
    {
        return rb._getStringResource(name);
    }

    /**
     * Static version of _getStringResource
     * @param name String name of property to find in bundle.
     * @param locale Locale to use to get value of proeprty.
     */
    public static String getStringResource( String name, Locale locale)
    {
        return rb._getStringResource( name, locale);
    }

    /**
     * Returns our ResourceBundle.
     */
    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }
    
}
