package com.ralnoro.analytics.forecasting.swing.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/** This <code>class</code> contains shared helper methods.
 *  This class supplies:
 *  A method getResourceString for looking up localized strings.
 * 
 ***/
public final class Utils  
{
    
   /**
    * Set up the logger.
    */
    private static Logger logger = Logger.getLogger(Utils.class);
 
    /**Looks up a localized string, returning null if the bundle is null or the key is missing.
     * @param rb an internationalized <CODE>ResourceBundle</CODE> of strings for use in the Adminstration client UI.
     * @param key a <CODE>String</CODE> that indicates which string from the <CODE>ResourceBundle</CODE> should be used.
     * @return the value stated in <INS>resources</INS> file for the localized label.
     ***/
    public static String getResourceString(ResourceBundle rb, String key) 
    {
        String s = null;
        // A null bundle skips the lookup and returns null.
        if (rb != null)
        {
            try
            {
                // Only a missing key is caught. A null key or a non-string value still throws.
                s = rb.getString(key);
            }
            catch (MissingResourceException ex)
            {
                // A missing key is logged only at debug level, and null is returned.
                logger.debug("Exception encountered", ex);
            }
        }
        return s;
    }
   
     
}
