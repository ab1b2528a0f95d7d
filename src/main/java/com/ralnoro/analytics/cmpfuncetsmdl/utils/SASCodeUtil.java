package com.ralnoro.analytics.cmpfuncetsmdl.utils;

import com.ralnoro.analytics.ets.common.SASCodeManager;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Static utility class for retrieving snippets of SAS code. 
 *
 */
public class SASCodeUtil {
    
    private static Properties SAS_CODE_CONFIG = null;

    /*
     * For the key supplied, attempts to find the corresponding
     * code in the sascode.config properties.  If found, this method
     * returns the code for the key, otherwise null.
     */
    public static String getCode( String key )
    {
        // Loaded once on the first call. On failure a message is printed and the empty table is
        // kept, so each later lookup returns null and logs the key to stderr.
        if ( null == SAS_CODE_CONFIG )
        {
            SAS_CODE_CONFIG = new Properties();
            InputStream is = new BufferedInputStream(SASCodeUtil.class.getResourceAsStream("sascode.config"));
            try
            {
                SAS_CODE_CONFIG.load(is);
                is.close();
            }
            catch ( Exception e )
            {
                System.out.println( "Missing sascode resource bundle." );
            }
        }
        
    		String code = SAS_CODE_CONFIG.getProperty( key );
    		if ( code == null ) System.err.println("No code for key=" + key);
    		return code;
    }
    
    /**
     * Utility method for obtaining SAS code from a text file.
     * 
     * @param fileName the SAS code text file name, from the com.ralnoro.analytics.cmpfuncetsmdl.sascode package.
     * @return the SAS code read from the file
     */
     public static String getSASCodeFromFile( String fileName )
     {
         // The package is fixed; fileName is resolved only inside the sascode package.
         return SASCodeManager.getSASCode("com.ralnoro.analytics.cmpfuncetsmdl.sascode", fileName);
     }
     
}
