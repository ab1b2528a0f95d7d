package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource bundle, provides access to "Resources.properties"
 * resource bundle.
 */
public final class RB extends RBBase {

    /**
     * A single instance is created at class load, and every static lookup goes through it.
     */
    private static RB rb = new RB();

    public RB() {
        super("Resources");
    }

    /**
    * Look up a resource by its full key.
    */
    public static String getStringResource( String realKey )
    {
        return rb._getStringResource(realKey);
    }

    /**
    * Look up a resource by its full key for a specific locale.
    */
    public static String getStringResource( String realKey, Locale l )
    {
        return rb._getStringResource(realKey,l);
    }

    /**
     * Construct resource key using class name and subclass key
     */
     public static String getStringResource(String classKey, String subclassKey)
     {
        // The key is classKey and subclassKey joined with no separator, so any separator must be
        // part of one of them. For example, "Foo." + "title" gives "Foo.title".
        return rb._getStringResource(classKey + subclassKey);
    }

    /**
     * Construct resource key using class name and subclass key and specific locale
     */
    public static String getStringResource(String classKey, String subclassKey, Locale l)
    {
        // The key is built the same way as in the overload without a locale.
        return rb._getStringResource(classKey + subclassKey, l);
    }

  /**
   * Retrieve the resources.
   */
    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }
}
