package com.ralnoro.analytics.crm.ccs.common;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * This class is provided to facilitate loading localized message resources
 * only.
 */
public class ResourceHelper
{
    private static final String TXT = ".txt";
    private static final String FMT_TXT = ".fmt.txt";

    /**
      * ResourceHelper constructor.
      */
    public ResourceHelper(String bundleName)
    {
	// getBundle throws MissingResourceException when no bundle of this name exists.
	_bundle = ResourceBundle.getBundle(bundleName);
    }

	/**
	 * Method getResourceBundle.
	 *
	 * @return ResourceBundle
	 */
	public ResourceBundle getResourceBundle()
	{
		return _bundle;
	}

    /**
	 * Load a specified message from the message resources file. Messages in
	 * this file assume the name will have the string '.txt' appended to the
	 * message key. Example message resource file entry: EXAMPLE.txt=Static
	 * localized message.
	 */
	public String getResource(String key)
	{
		return _bundle.getString(key + TXT);
	}

/**
 * Load a specified message from the message resources file, localize args if present.
 * Message resource file assumes the name will have the string '.fmt.txt' appended to
 * the message key.
 * @param key	messageKey
 * @param args \<String\> localized args substituted into the message
 */
	public String getResource(String key, Object[] args)
	{
		// For example, key "EXAMPLE" reads "EXAMPLE.fmt.txt". Missing keys throw
		// MissingResourceException.
		String value = _bundle.getString(key + FMT_TXT);
		// With null args the raw pattern is returned, so quotes and braces are not processed by
		// MessageFormat.
		return (args != null) ? MessageFormat.format(value, args) : value;
	}

    /**
	 * Checks whether the bundle contains the given key.
	 * @param key
	 * @return true if the key is present
	 */
	public boolean keyExists(String key)
	{
		boolean rVal = false;
	// Check if key exists
	Enumeration keyList = _bundle.getKeys();
	// Compares the key exactly as passed, with no suffix added. Callers must include ".txt" or
	// ".fmt.txt".
	while (keyList.hasMoreElements()) {
		String keySk = keyList.nextElement().toString();
		if (key.equals(keySk))
		{rVal=true;
		break;}	
	}				
		return rVal;
	}
	

    /**
     * ResourceBundle holding the error messages.
     */
    private ResourceBundle _bundle;

}
