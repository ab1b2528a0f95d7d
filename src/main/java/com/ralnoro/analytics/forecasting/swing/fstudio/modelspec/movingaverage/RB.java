package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.movingaverage;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static access to the "resources" bundle through one shared instance. A key with no resource
 * comes back as the key itself, so callers never get null for a missing entry.
 */
public final class RB extends RBBase {
    
   /**
    * Created when the class loads, so every static getter works without any setup call.
    */
   private static RB rb = new RB();
    
    
    public RB() {
        super("resources");
    }
      
   /** 
    * Get the String Resource associated with the specified keys.  If there's no String resource  
    * associated with a key, then return the key as the string representation.
    * 
    * @param classKey The key prefix
    * @param subKey The key within the prefix
    *
    * @return The localized String associated with the key prefix and key.
    */
    public static String getStringResource( String classKey, String subKey )
    {
        // The key is plain concatenation with no separator. For example, classKey "Card." plus
        // subKey "title" looks up "Card.title", so the prefix must carry its own delimiter.
        return rb._getStringResource( classKey + subKey );
    }
    
   /** 
    * Get the String Resource associated with the specified keys.  
    * If there's no String resource associated with a key, then return the key as the string representation.
    * 
    * @param classKey The key prefix
    * @param subKey The key within the prefix
    * @param locale The locale of the string, if null will use the default locale
    *
    * @return The localized String associated with the key prefix and key.
    */
    public static String getStringResource( String classKey, String subKey, Locale locale )
    {
        // Same concatenated key as above; a null locale falls back to the default locale.
        return rb._getStringResource( classKey + subKey, locale );
    }
    
    /** 
     * Get the String Resource associated with the specified key.  If there's no string resource
     * associated with the key, then return the key as the string representation.
     * 
     * @param key The key
     *
     * @return The localized String or the key itself if no resource is found
     */
    public static String getStringResource( String key )
    {
       return rb._getStringResource( key );
    }
    
     /** 
      * Get the String Resource associated with the specified key.  If there's no string resource 
      * associated with the key, then return the key as the string representation.
      * 
      * @param key The key
      * @param locale The locale of the string, if null will use the default locale
      *
      * @return The localized String or the key itself if no resource is found
      */
    public static String getStringResource( String key, Locale locale )
    {
        return rb._getStringResource( key, locale );
    }
    
     /** 
      * Get the ResourceBundle for this instance.  Useful when we want to do ResourceBundle-type work with it
      * (e.g., we need resource names or all the keys).
      * 
      * @return The ResourceBundle for this instance
      */
    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }
}
