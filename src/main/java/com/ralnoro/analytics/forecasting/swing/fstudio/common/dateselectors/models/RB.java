package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource bundle class for the Date Selector component.
 */
public final class RB extends RBBase {
    /**
     * A single instance is created when the class loads, and every static getter delegates to it.
     */
    private static RB rb;
    static {
        rb = new RB();
    }

    public RB() {
        // "resources" is the bundle base name handed to RBBase.
        super("resources");
    }

    /**
     * Gets the string stored under the combined key.
     *
     * @param resourceClass the key prefix
     * @param suffix the key suffix
     * @return String the string
     */
    public static String getStringResource(String resourceClass,
                                           String suffix)
    {
        // The key is plain concatenation with no separator added, so the prefix must carry its own
        // trailing dot if one is wanted.
        return rb._getStringResource(resourceClass + suffix);
    }

    public static String getStringResource(String resourceClass,
                                           String suffix,
                                           Locale locale)
    {
        return rb._getStringResource(resourceClass + suffix, locale);
    }

    public static String getStringResource(String resource_name)
    {
        return rb._getStringResource(resource_name);
    }

    public static String getStringResource(String resource_name, Locale locale)
    {
        return rb._getStringResource(resource_name, locale);
    }

    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }
}
