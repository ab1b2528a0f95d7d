/*
 * Gives localized strings from the "Resources" bundle through one shared static RB instance
 * created at class load; every static method delegates to it, with or without a locale.
 */
package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
*
* Provide resource bundle ResourceBundle for localization and internationalization
*
*/


public final class RB extends RBBase
{
    private static RB rb = new RB();

    public RB()
    {
        super("Resources");
    }

    public static String getStringResource(String s, String s1)
    {
        // The two parts are joined before lookup, so ("Report.", "Title") looks up the key
        // "Report.Title".
        return rb._getStringResource(s + s1);
    }

    public static String getStringResource(String s, String s1, Locale locale)
    {
        return rb._getStringResource(s + s1, locale);
    }

    public static String getStringResource(String s)
    {
        return rb._getStringResource(s);
    }

    public static String getStringResource(String s, Locale locale)
    {
        return rb._getStringResource(s, locale);
    }

    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }
}
