package com.ralnoro.analytics.crm.client;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Gets resource text from a properties file given a key. It includes handling 
 * for dynamic parameters within the requested resource text.
 */
public class ResourceHelper {
	// The resource bundle is loaded once.
	private java.util.ResourceBundle _bundle;
	
	/** Constructor for ResourceHelper. */
	public ResourceHelper(String bundleName) {
		// getBundle throws MissingResourceException if no bundle of that name is found for the
		// default locale.
		_bundle = java.util.ResourceBundle.getBundle(bundleName);
	}

    public ResourceHelper(String bundleName, Locale locale) {
        _bundle = ResourceBundle.getBundle(bundleName, locale);
    }

	public ResourceBundle getResourceBundle() {
		return _bundle;
	}

	/**
	* Method with just a single key parameter.
	*
	* @return The text associated with the key in the resource bundle.
	*/
	public String getResource(String key) {
		// getString throws MissingResourceException for an unknown key. keyExists can test for the
		// key first.
		return (this._bundle.getString(key));
	}

	/**
	* Calls the category format message method that allows for dynamic text 
	* to replace any strings of the form ' {n} ' from the message text 
	* associated with the 'key' from the resource bundle.
	*
	* @return The properly formatted text, or the unformatted text when 
	*         args is null.
	*/
	public String getResource(String key, Object[] args) {
	    String value = getResource(key);
		// With null args the text is returned raw, without MessageFormat quoting. "it''s {0}"
		// stays exactly as written, while with args {"x"} it becomes "it's x".
		if (args != null) {
			return MessageFormat.format(value, args);
		} else {
			return value;
		}
	}

    /**
    * Parses through a resource bundle to determine whether it contains a key.
    * 
    * @return true if the key is found, false otherwise
    */
    public boolean keyExists(String key) {
        boolean rval = false;
        // getKeys also lists keys inherited from parent bundles, so those count as found. A null
        // key throws NullPointerException once the bundle has any key.
        Enumeration keyList = _bundle.getKeys();
        while(keyList.hasMoreElements()) {
            if(key.equals(keyList.nextElement().toString())) {
                rval = true;
                break;
            }
        }
        return rval;
    }

}
