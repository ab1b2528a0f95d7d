package com.ralnoro.analytics.crm.app;

import com.ralnoro.analytics.crm.client.ResourceHelper;

import java.util.ResourceBundle;

/**
 * Class AppResources provides access to application level
 * resources (i.e. the ResourceBundle).
 *
 */
public class AppResources
{
    public static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.app.AppResources";
    
    /**
     * One helper is created when the class loads, and every method below delegates to it for the
     * same bundle.
     */
    private static ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME);
    
    /**
     * Method getResourceBundle returns the ResourceBundle for this
     * application.
     * 
     * @return ResourceBundle - representing the AppResources.properties file.
     */
    public static ResourceBundle getResourceBundle() {
        return _helper.getResourceBundle();
    }
    
    /**
     * Method getResource returns the value for the given key
     * that can be found in the AppResources.properties file.
     * 
     * @param key String - key to find in properties file.
     * 
     * @return String - the corresponding value for the key.
     */
    public static String getResource(String key) {
        return _helper.getResource(key);
    }
    
    /**
     * This method returns the value for the given key.
     * 
     * @param key key to find value for
     * @param args list of arguments to pass into a format message.
     * 
     * @return String - Resource string
     */
    public static String getResource(String key, Object[] args)
    {
        // args fill the placeholders in the value found for key, in order.
        return _helper.getResource(key, args);
    }
    
    /**
     * Method keyExists returns true if the given key can be found in the
     * ResourceBundle.
     * 
     * @param key String - the key to look for in the properties file.
     * 
     * @return true if key exists, false otherwise
     */
    public static boolean keyExists(String key) {
        // Use this to test for an optional key before calling getResource.
        return _helper.keyExists(key);
    }
}
