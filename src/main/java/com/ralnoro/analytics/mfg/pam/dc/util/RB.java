/*
 * Gives static access to one shared RBBase instance bound to the bundle name Resources, with
 * lookups by full key or by a class key plus sub-key, with or without an explicit locale.
 */
package com.ralnoro.analytics.mfg.pam.dc.util;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Utility class for managing the resources of this package,
 * extends the resource bundle utility class  
 */
public final class RB extends RBBase {
    /**
     * Created when the class loads and shared by every static lookup below.
     */
    private static RB rb = new RB();

    public RB() {
       super("Resources");
    }

    public static String getStringResource(String classKey, String subKey) {
       // Keys are joined with no separator, so the class key must carry its own trailing separator
       // if the bundle keys use one.
       return rb._getStringResource(classKey+subKey);
    }
    
    public static String getStringResource(String classKey, String subKey, Locale locale) {
       return rb._getStringResource(classKey+subKey,locale);
    }
    
    public static String getStringResource(String key)  {
        return rb._getStringResource(key);
    }
    
    public static String getStringResource(String key, Locale locale)  {
        return rb._getStringResource(key,locale);
    }
    
    public static ResourceBundle getResources() {
		return rb._getResources();
    }	
}
