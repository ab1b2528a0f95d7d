package com.ralnoro.analytics.crm.plugins.masmcpi;

import com.ralnoro.analytics.crm.app.utils.IconHelper;
import com.ralnoro.visuals.SASIcons;
import com.ralnoro.workspace.WAdminResource;

import java.net.URL;
import java.util.MissingResourceException;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Utility class which accesses the resources bound to this class.  
 */
public class SMCResources implements IconHelper {
	
    /**
     * Reads strings and icon locations from the resources bound to SMCResources.
     */
    private static WAdminResource _helper = new WAdminResource(SMCResources.class);
    private static SMCResources _instance = null;
    
	//----------------------------------------------------------------------
	/**
	 * Retrieves resource string.
	 * 
	 * @param   key         Key value of message string in resource file
	 * @return  String      resource string for the key
	 */
	public static String getString( String key )
	{
	    return _helper.getString(key);
	}
	//----------------------------------------------------------------------
	/**
	 * Returns the resource message for a particular key value.
	 * 
	 * @param   key         Key value of message string in resource file
	 * @param   value       String substituted for ^0 in message string
	 * @return  String      resource message string with all substitutions applied
	 */
	public static String getMessageString( String key,
                                           String value )
	{
	    return _helper.messageString(key, value);
	}
	//----------------------------------------------------------------------
	/**
	 * Returns the resource message for a particular key value.
	 * 
	 * @param   key         Key value of message string in resource file
	 * @param   value0       String substituted for ^0 in message string
	 * @param   value1       String substituted for ^1 in message string
	 * @return  String      resource message string with all substitutions applied
	 */
	public static String getMessageString( String key,
                                           String value0, String value1 )
	{
	    return _helper.messageString(key, value0, value1);
	}
	//----------------------------------------------------------------------
	/**
	 * Returns the resource message for a particular key value.
	 * 
	 * @param   key         Key value of message string in resource file
	 * @param   value0       String substituted for ^0 in message string
	 * @param   value1       String substituted for ^1 in message string
	 * @param   value2       String substituted for ^2 in message string
	 * @return  String      resource message string with all substitutions applied
	 */
	public static String getMessageString( String key,
                                           String value0, String value1, String value2 )
	{
	    return _helper.messageString(key, value0, value1, value2);
	}    	
	/**
	 * The cast holds for this helper because getIcon always builds an ImageIcon.
	 */
	public static ImageIcon getImageIcon( String key ) {
        return (ImageIcon) getIconHelper().getIcon(key);
	}	
    
    /**
     * Creates the shared instance on first use. It is synchronized so that concurrent callers all
     * get the same object.
     */
    public static synchronized IconHelper getIconHelper() {
        if (_instance == null) {
            _instance = new SMCResources(); 
        }
        return _instance;
    }

    public Icon getIcon(String key) {
    	return new ImageIcon(getIconURL(key));
    }

    /**
     * Lookup order: the bundle key with '/' turned into '.', then the SASIcons resource under
     * res/, then under res/GIF_16/, and finally res/FileMissing.gif. Example: "open.gif" missing
     * from the bundle tries "res/open.gif", then "res/GIF_16/open.gif". "GIF_16/open.gif" ends at
     * the same path.
     */
    private URL getIconURL(String value) {
    	URL rval = null;
    	try {
    		rval = _helper.getIconURL(value.replace('/','.'));
    	} catch (MissingResourceException e) {
    		if (!value.startsWith("res/")) {
    			value = "res/" + value;
    		}
    		rval = SASIcons.class.getResource(value);
    	}
    	// Also reached when the bundle returns null without throwing. Existing prefixes are
    	// stripped first so that none is doubled.
    	if (rval == null) {
    		if (value.startsWith("res/")) {
    			value = value.substring(4);
    		}
    		if (value.startsWith("GIF_16/")) {
    			value = value.substring(7);
    		}
    		value = "res/GIF_16/" + value;
    		
    		rval = SASIcons.class.getResource(value);
    		
    		if (rval == null) {
    			rval = SASIcons.class.getResource("res/FileMissing.gif");
    		}
    	}
    	return rval;
    }
    
	/**
	 * The key is looked up as a resource string naming the file, and res/GIF_16/ is added unless
	 * already present. For example, "save.gif" becomes "res/GIF_16/save.gif".
	 */
	public static Icon getImageIconSAS16( String key ) {
		String value = getString(key);
		if (!value.startsWith("res/GIF_16/")) {
			value = "res/GIF_16/" + value;
		}
		URL url = SASIcons.class.getResource(value);
		if (url == null) {
			url = SASIcons.class.getResource("res/FileMissing.gif");
		}
		return new ImageIcon(url);
	}
}
