/*
 * Looks up localized strings in the Resources bundle through one shared instance that is created
 * when the class loads, so the static methods need no setup.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
    private static RB rb;

    public RB()
    {
        super("Resources");
    }

    public static String getStringResource(String resourcePrefix, String defaultMessage)
    {
        // Prefix and key are joined directly: prefix Err. with Open looks up Err.Open.
        return rb._getStringResource(resourcePrefix + defaultMessage);
    }

    public static String getStringResource(String resourcePrefix, String defaultMessage, Locale locale)
    {
        return rb._getStringResource(resourcePrefix + defaultMessage, locale);
    }

    public static String getStringResource(String defaultMessage)
    {
        return rb._getStringResource(defaultMessage);
    }

    public static String getStringResource(String defaultMessage, Locale locale)
    {
        // The locale overloads pass the locale through to RBBase.
        return rb._getStringResource(defaultMessage, locale);
    }

    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }

    static
    {
        rb = new RB();
    }
}
