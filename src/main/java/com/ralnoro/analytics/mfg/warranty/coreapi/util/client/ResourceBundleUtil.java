package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Simple utilities for working with a ResourceBundle.
 */
public class ResourceBundleUtil
{
    // cannot be instantiated
    private ResourceBundleUtil()
    {
    }

    /**
     * Localizes the specified string.
     *
     * @param rb           the ResourceBundle to use for the translation
     * @param rbKey        the key to retrieve from the ResourceBundle
     * @param defaultValue the value to return if <code>rbKey</code> is null or empty
     * @return a localized version of <code>rbKey</code>, <code>rbKey</code> itself
     * if it is not found in the bundle, or <code>defaultValue</code> if
     * <code>rbKey</code> is null or empty
     */
    public static String localizeString(ResourceBundle rb, String rbKey, String defaultValue)
    {
        String localized;

        // Null and empty keys skip the bundle and yield defaultValue; a key missing from the
        // bundle falls back to the key itself, never to defaultValue.
        if (rbKey != null && rbKey.length() != 0)
        {
            try
            {
                // look for exact match of rbKey
                localized = rb.getString(rbKey);
            }
            catch (MissingResourceException mre)
            {
                // dont localize
                localized = rbKey;
            }
        }
        else
        {
            localized = null;
        }

        // prefer localized if not null
        return (localized != null) ? localized : defaultValue;
    }

}
