/*
 * Gives static access to one shared RBBase instance over the "Resources" bundle. Each getter
 * delegates to that single instance.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.security;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB
    extends RBBase
{
    private static RB rb = new RB ();

    public RB ()
    {
        super ("Resources");
    }

    /**
     * The two keys are joined with no separator, so "a." and "b" look up "a.b".
     */
    public static String getStringResource (String classKey, String subKey)
    {
        return rb._getStringResource(classKey+subKey);
    }

    public static String getStringResource (String classKey, String subKey, Locale locale)
    {
        return rb._getStringResource(classKey+subKey, locale);
    }

    /**
     * The forms without a Locale use RBBase's own default lookup.
     */
    public static String getStringResource (String key)
    {
        return rb._getStringResource(key);
    }

    public static String getStringResource (String key, Locale locale)
    {
        return rb._getStringResource(key, locale);
    }

    public static ResourceBundle getResources ()
    {
        return rb._getResources();
    }
}
