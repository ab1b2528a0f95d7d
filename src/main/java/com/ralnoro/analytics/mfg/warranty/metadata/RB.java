package com.ralnoro.analytics.mfg.warranty.metadata;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Thin wrapper resource manager for the string resources of this package.
 */
public final class RB
    extends RBBase
{

    /**
     * One shared instance, created when the class loads, serves every static getter.
     */
    private static RB rb = new RB();

    /** default constructor */
    public RB()
    {
        // RESOURCE_BUNDLE_NAME is declared further down, but as a static final String literal it
        // is a compile-time constant. It is therefore already set here.
        super(RESOURCE_BUNDLE_NAME);
    }

    /**
     * Get a string from the resources
     * @param classKey A resource key unique to a class
     * @param subKey A resource key unique within a class
     * @return a string resource
     */
    public static String getStringResource(final String classKey, final String subKey)
    {
        // The keys are joined with no separator, so the caller supplies it. For example,
        // "Metadata." plus "failedFolderInsert.msg.txt" gives
        // "Metadata.failedFolderInsert.msg.txt".
        return rb._getStringResource(classKey + subKey);
    }

    /**
     * Get a string from the resources -- override for locale
     * @param classKey A resource key unique to a class
     * @param subKey A resource key unique within a class
     * @param locale Override for locale
     * @return a string resource
     */
    public static String getStringResource(final String classKey, final String subKey, final Locale locale)
    {
        return rb._getStringResource(classKey + subKey, locale);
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
    public static String getStringResource(final String key, final Locale locale)
    {
        return rb._getStringResource(key, locale);
    }

    /**
     * Get the ResourceBundle for getting the resources directly
     * @return The current locale's ResourceBundle instance
     */
    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }

    /** Resource bundle name */
    private static final String RESOURCE_BUNDLE_NAME = "Resources";
}
