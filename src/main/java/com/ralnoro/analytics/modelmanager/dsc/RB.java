/*
 * Gives the package static lookups of localized strings and the resource bundle, each delegated to
 * one shared instance built on RBBase with the name "Resources".
 */
package com.ralnoro.analytics.modelmanager.dsc;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * RB is a package wide class that supports loading and
 * accessing the resources required by the package.
 */
public final class RB extends RBBase
{
    
    /**
     * Every static method below reads through this instance, which is created when the class
     * initializes.
     */
    private static RB rb = new RB();
	
    public RB()
    {
        super("Resources");
    }
    
    static public String getStringResource(String classKey, String resourceKey) 
    {
        // The keys are joined with no separator, so ("Dialog", "Title") looks up "DialogTitle".
        return rb._getStringResource(classKey + resourceKey);
    }
    
    static public String getStringResource(String classKey, String resourceKey, Locale forceLocale)
    {
        // Same joining as above, but the lookup is passed forceLocale as well.
        return rb._getStringResource(classKey + resourceKey, forceLocale);
    }    
    
    static public String getStringResource(String key) 
    {
        return rb._getStringResource(key);
    }
    
    static public String getStringResource(String key, Locale forceLocale)
    {
        return rb._getStringResource(key, forceLocale);
    }
    
    static public ResourceBundle getResources()
    {
        return rb._getResources();
    }
}
