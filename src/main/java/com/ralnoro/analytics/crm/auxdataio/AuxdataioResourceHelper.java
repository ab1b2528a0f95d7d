package com.ralnoro.analytics.crm.auxdataio;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Wraps one ResourceBundle chosen at construction. Looking up an absent key throws
 * MissingResourceException, so callers check keyExists first when that matters.
 */
public class AuxdataioResourceHelper
{
    private ResourceBundle _bundle;

    /**
     *
     * @param bundleName String
     */
    public AuxdataioResourceHelper(String bundleName)
    {
       _bundle = ResourceBundle.getBundle(bundleName);
    }

    /**
     *
     * @param bundleName String
     * @param locale Locale
     */
    public AuxdataioResourceHelper(String bundleName, Locale locale)
    {
        _bundle = ResourceBundle.getBundle(bundleName, locale);
    }

    /**
     *
     * @return ResourceBundle - the resource bundle
     */
    public ResourceBundle getResourceBundle()
    {
        return _bundle;
    }

    /**
     * Gets the requested resource from the bundle
     * @param key String - the resource key
     * @return String - the string stored in the resource bundle for the key
     */
    public String getResource(String key)
    {
        return _bundle.getString(key);
    }

    /**
     *
     * @param key String
     * @param args Object[]
     * @return String
     */
    public String getResource(String key, Object[] args)
    {
        String value = getResource(key);

        if(args != null)
        {
            // Only with args is the value read as a MessageFormat pattern, so quotes and braces in
            // it become syntax. For example, "{0} of {1}" with {3, 5} gives "3 of 5".
            return MessageFormat.format(value, args);
        }
        else
        {
            return value;
        }
    }

    /**
     *
     * @param key String
     * @return boolean
     */
    public boolean keyExists(String key)
    {
        boolean rval = false;

        // getKeys also lists keys from parent bundles. Each call scans them all in order.
        Enumeration keyList = _bundle.getKeys();

        while(keyList.hasMoreElements())
        {
            String listkey = keyList.nextElement().toString();

            // The key must not be null; with a non-empty bundle a null key throws
            // NullPointerException.
            if(key.equals(listkey))
            {
                rval = true;
                break;
            }
        }

        return rval;
    }

}
