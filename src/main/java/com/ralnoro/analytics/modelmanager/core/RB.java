/*
 * Gives static access to the "Resources" bundle through one shared instance, created in the static
 * initializer when the class loads, so the getters need no setup.
 */
package com.ralnoro.analytics.modelmanager.core;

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

    public static String getStringResource(String defaultMessage)
    {
        return rb._getStringResource(defaultMessage);
    }

    public static String getStringResource(String defaultMessage, Locale locale)
    {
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
