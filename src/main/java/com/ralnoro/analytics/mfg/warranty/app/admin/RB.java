/*
 * Gives static access to string resources from the bundle with base name "Resources", through one
 * instance created when the class loads. The two-key overloads join the keys with no separator, so
 * "MessagesDetailsPanel." plus "title.txt" gives "MessagesDetailsPanel.title.txt".
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {	
    private static RB rb = new RB();
	
    public RB() {
        super("Resources");
    }
    
    public static String getStringResource(String classKey, String subKey) {
        return rb._getStringResource(classKey + subKey);
    }
    
    public static String getStringResource(String classKey,
    		String subKey, Locale locale) 
    {
        return rb._getStringResource(classKey + subKey, locale);
    }
    
    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }
    
    public static String getStringResource(String key,
    		Locale locale) 
    {
        return rb._getStringResource(key, locale);
    }
    
    public static ResourceBundle getResources() {
        return rb._getResources();
    }
}
