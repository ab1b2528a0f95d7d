package com.ralnoro.analytics.mfg.warranty.apwebapp.util;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

//Various routines used to get resource strings from a resource bundle based on RBBase.
public final class RB extends RBBase {
    /**
     * One shared instance, created by the static initializer below, so the static getters work
     * once the class is loaded.
     */
    private static RB rb = null;

    public RB() {
        // "Resources" is the bundle base name handed to RBBase.
        super("Resources");
    }

  /**
   * Access method to get a string from the specified location and then the
   * subKEY
   * 
   * @param classKey The location of the resource.
   * @param subKey
   * 
   * @return <tt>String</tt> The string resource associated with the key.
   */
    public static String getStringResource(String classKey, String subKey)
    {
        // The keys are joined with no separator, so classKey must carry any delimiter, e.g.
        // "shareLog." + "colMessages.txt".
        return rb._getStringResource(classKey + subKey);
    }

  /**
   * Access method to get a string from the specified location and then the
   * subKEY
   * 
   * @param classKey The location of the resource.
   * @param subKey
   * 
   * @return <tt>String</tt> The string resource associated with the key.
   */
    public static String getStringResource(String classKey, String subKey, Locale locale)
    {
        return rb._getStringResource(classKey + subKey, locale);
    }
    
    /**
     * Static method to get a string resource.
     * 
     * @param key The name of the resource to retrieve.
     * 
     * @return The requested resource.
     */
    public static String getStringResource(String key) {
    	return rb._getStringResource(key);
    }
    
    public static String getStringResource(String key, Locale locale) {
    	return rb._getStringResource(key,locale);
    }
    
    /**
     * Static method to get the entire resource bundle.
     * 
     * @return The resource bundle.
     */
    public static ResourceBundle getResources() {
    	return rb._getResources();
    }
    
    static {
    	rb = new RB();
    }

}
