package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import java.util.ResourceBundle;

/**
 * A simple class to get a property bundle and to get values from the bundle.
 */
class RB 
{
    /**
     * The bundle is loaded once, when the class is initialized. If it cannot be found, class
     * initialization fails and every lookup through this class fails with it.
     */
    public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.dtree.visuals.mdiview.model.PropertyBundle");

    /**
     * Gets a value from the resource bundle based on  key string.
     * 
     * @param key
     * @return -  returns the value associated with this key.
     */
    public static String getString(String key)
    {
    	// This call resolves to the field of the same name, not to this method.
    	// ResourceBundle.getString throws MissingResourceException for an unknown key.
    	return RB.getString(key);
    }
}
