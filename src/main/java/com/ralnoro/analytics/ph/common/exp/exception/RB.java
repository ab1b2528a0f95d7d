/*
 * Gives static access to localized strings from the bundle named "Resources" through one shared
 * instance, with each lookup handed to the inherited RBBase methods.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource Bundle for ARM2-IAA Exceptions
 *
 */

public final class RB extends RBBase
{
    public RB()
    {
        super("Resources");
    }
    
    /**
     * The two keys are joined with no separator, so classKey "Foo" and subKey "Msg" look up the
     * key "FooMsg".
     */
    public static String getStringResource(final String classKey, final String subKey)
    {
        return rb._getStringResource(classKey+subKey);
    }

    public static String getStringResource(final String classKey, final String subKey, final Locale locale)
    {
        return rb._getStringResource(classKey+subKey, locale);
    }

    public static String getStringResource(final String key)
    {
        return rb._getStringResource(key);
    }
    
    /**
     * Same lookup as the one-argument form, but for the given locale instead of the default one.
     */
    public static String getStringResource(final String key, final Locale locale)
    {
        return rb._getStringResource(key, locale);
    }
    
    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }

    // Static instance of this class
    private static RB rb = new RB();
}
