/*
 * Keeps one shared instance, built by the base class for the bundle named "Resources", behind
 * static lookups, so callers never hold an instance. The two-key overloads join classKey and
 * subKey with no separator: ("menu_", "file.txt") looks up "menu_file.txt". The locale overloads
 * pass the locale on to the base-class lookup unchanged.
 */
package com.ralnoro.analytics.app.mds.template.editor.i18n;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A convenience class wrapping the template content bundle
 * which handles internationalization.
 */

public final class RB extends RBBase
{
    /** The template editor's resource bundle. */
    private static RB rb = new RB();

    public RB()
    {
        super ("Resources");
    }

    public static String getStringResource( String classKey, String subKey )
    {
        return rb._getStringResource (classKey + subKey);
    }

    public static String getStringResource( String classKey, String subKey, Locale locale )
    {
        return rb._getStringResource (classKey + subKey, locale);
    }

    public static String getStringResource( String key )
    {
        return rb._getStringResource (key);
    }

    public static String getStringResource( String key, Locale locale )
    {
        return rb._getStringResource (key, locale);
    }

    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }
}
