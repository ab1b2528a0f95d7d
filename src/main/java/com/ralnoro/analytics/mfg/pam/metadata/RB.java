package com.ralnoro.analytics.mfg.pam.metadata;

import com.ralnoro.util.RBBase;

/**
 * Thin wrapper resource manager for the string resources of this package.
 */
public final class RB
    extends RBBase
{
    /** Resource bundle name */
    private static final String RESOURCE_BUNDLE_NAME = "Resources";

    private static RB rb = new RB();

    /** default constructor */
    public RB()
    {
        super(RESOURCE_BUNDLE_NAME);
    }

    /**
     * Get a string from the resources
     * @param key A resource key
     * @return a string resource
     */
    public static String getStringResource(final String key)
    {
        return rb._getStringResource(key);
    }

    /**
     * Get a string from the resources -- override for locale
     * @param key A resource key
     * @param locale Override for locale
     * @return a string resource
     */
    public static String getStringResource(final String key, final java.util.Locale locale)
    {
        return rb._getStringResource(key, locale);
    }
}
