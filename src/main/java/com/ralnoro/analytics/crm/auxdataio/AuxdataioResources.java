package com.ralnoro.analytics.crm.auxdataio;

import com.ralnoro.analytics.crm.error.client.CodingException;

import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class can be used to easily refer to text literals against an underlying resource bundle, without losing the
 * default context in case a string is not defined in the resource bundle.
 *
 */
public class AuxdataioResources
{
    public static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.auxdataio.AuxdataioResources";
    /**
     * Set after the first load attempt, so a missing bundle is never looked for again and every
     * later lookup returns its default.
     */
    private static boolean checkedBundle = false;
    private static AuxdataioResourceHelper _helper = null;
    /**
     * Each key that was looked up but not found, mapped to the first default given for it.
     */
    private static HashMap missingKeys = new HashMap();

    /**
     * Loads the bundle on first use; a missing bundle is only looked for once.
     *
     * @return boolean
     */
    private static synchronized boolean bundleOK()
    {
        boolean OK = _helper != null;

        // The method is synchronized, so two first callers cannot both load the bundle or both set
        // the flag.
        if(!OK && !checkedBundle)
        {
            try
            {
                _helper = new AuxdataioResourceHelper(BUNDLE_NAME);
                OK = true;
            } catch (MissingResourceException mre){}
            checkedBundle = true;
        }

        return OK;
    }


    /**
     * Alternative form of getResourceBundle that should not be necessary.
     *
     * @return ResourceBundle - the resource bundle for this project.
     */
    public static ResourceBundle getResourceBundle()
    {
        if(bundleOK())
            return _helper.getResourceBundle();
        else
            return null;
    }


    /**
     * Central method for retrieving resources from the resource bundle.
     *
     * @param key String - name of resource
     * @param defaultValue String - default value to use
     * @return String - value of resource
     */
    public static String getResource(String key, String defaultValue)
    {
        if(bundleOK())
        {
            // Checking first keeps MissingResourceException from reaching the caller.
            if(keyExists(key))
            {
                return _helper.getResource(key);
            }
            else
            {
                registerMissingKey(key, defaultValue);
                return defaultValue;
            }
        }
        else
        {
            return defaultValue;
        }
    }

    /**
     *
     * @param key String
     * @param args Object[]
     * @param defaultValue String
     * @return String
     */
    public static String getResource(String key, Object[] args, String defaultValue)
    {
        if(bundleOK())
        {
            // The bundle value is used when the key exists, formatted only when args are given.
            // Otherwise defaultValue is returned unformatted and the key is recorded.
            if(keyExists(key))
            {
                if(args != null)
                    return _helper.getResource(key, args);
                return _helper.getResource(key);
            }
            else
            {
                registerMissingKey(key, defaultValue);
                return defaultValue;
            }
        }
        else
        {
            return defaultValue;
        }
    }

    /**
     * Used to see if a particular key exists in the resource bundle.
     *
     * @param key String
     * @return boolean
     */
    public static boolean keyExists(String key)
    {
        if(bundleOK())
            return _helper.keyExists(key);
        else
            return false;
    }

    /**
     *
     * @param key String
     * @param defaultValue String
     */
    private static synchronized void registerMissingKey(String key, String defaultValue)
    {
        // The first default registered for a key wins; later defaults for the same key are
        // ignored.
        if(!missingKeys.containsKey(key))
            missingKeys.put(key, defaultValue);
    }

    /**
     * Not implemented; always throws.
     *
     * @throws CodingException
     */
    public static void logMissingKeys() throws CodingException
    {
        CodingException ce = new CodingException("logMissingKeys() not yet implemented!");
        throw ce;
    }
}
