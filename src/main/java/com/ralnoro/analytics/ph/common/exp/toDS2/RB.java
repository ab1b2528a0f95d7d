package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Class to acquire message from resource bundle.
 *
 */
public final class RB
    extends RBBase
{
    /** The shared instance of RB used by the static accessors. */
    private static RB rb = new RB();

    /**
     * Constructor.
     */
    public RB()
    {
        // Every static accessor goes through the single shared instance, which is bound to the
        // "Resources" bundle.
        super("Resources");
    }

    /**
     * Get a String resource.
     *
     * @param classKey The key of the class.
     * @param subKey Some other identifier to distinguish messages from the
     *            same class.
     * @return the message from the resource bundle.
     */
    public static String getStringResource(String classKey, String subKey)
    {
        // The two parts are joined with no separator, so "Foo" and "Msg" look up "FooMsg"; any
        // separator has to be part of one of the keys.
        return rb._getStringResource(classKey + subKey);
    }

    /**
     * Get a String resource.
     *
     * @param classKey The key of the class.
     * @param subKey Some other identifier to distinguish messages from the
     *            same class.
     * @param locale The desired locale.
     * @return the message from the resource bundle.
     */
    public static String getStringResource(String classKey, String subKey,
            Locale locale)
    {
        // The key is built the same way as above; only the locale used for the lookup differs.
        return rb._getStringResource(classKey + subKey, locale);
    }

    /**
     * Get a String resource.
     *
     * @param key The key of the resource.
     * @return the message from the resource bundle.
     */
    public static String getStringResource(String key)
    {
        return rb._getStringResource(key);
    }

    /**
     * Get a String resource.
     *
     * @param key The key of the resource.
     * @param locale The desired locale.
     * @return the message from the resource bundle.
     */
    public static String getStringResource(String key, Locale locale)
    {
        return rb._getStringResource(key, locale);
    }

    /**
     * Get the underlying resource bundle.
     *
     * @return The resource bundle.
     */
    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }
}
