/*
 * Exposes one shared resource-bundle wrapper over the "Resources" bundle through static lookups,
 * optionally for a given Locale. The two-part overloads join classKey and subKey with no
 * separator, so "currencyCode." plus "failedToFindSASDefinedValue.fmt.txt" gives the key that
 * FetchSASDefinedGlobalValuesCommand uses.
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The resources of this package. This class loads messages that are sent to the
 * application logs.
 */
public final class  RB
    extends RBBase
{
    private static RB rb = new RB();

    public RB() { super("Resources"); }

    public static String     getStringResource(String classKey, String subKey)
        { return rb._getStringResource(classKey + subKey); }

    public static String     getStringResource(String classKey, String subKey, Locale locale)
        { return rb._getStringResource(classKey + subKey, locale); }

    public static String     getStringResource(String key)
        { return rb._getStringResource(key); }

    public static String     getStringResource(String key, Locale locale)
        { return rb._getStringResource(key, locale); }

    public static ResourceBundle getResources()
        { return rb._getResources(); }
}
