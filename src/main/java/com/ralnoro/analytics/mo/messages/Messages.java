/*
 * Turns message keys into locale-specific text from the bundle named by RESOURCE_BUNDLE_BASE_NAME,
 * through a lazily created singleton that caches one loaded bundle per locale. The locale is read
 * from LocaleHolder on every lookup, so one key can yield different text across calls. Each
 * getValue overload catches any exception from lookup or formatting, logs the key and returns an
 * empty string instead.
 */
package com.ralnoro.analytics.mo.messages;

import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class Messages {
    /** Offers access to log4j function */
    private static final Logger log = Logger.getLogger(Messages.class.getName());
    
    private static final String RESOURCE_BUNDLE_BASE_NAME = "com.ralnoro.analytics.mo.messages.messages";
    private static Messages instance;
    /**
     * Read and filled only inside the synchronized getResourceBundle; entries are never removed,
     * so each distinct locale seen keeps its bundle for the life of the singleton.
     */
    private HashMap<Locale,ResourceBundle> resourceBundleHashMap = new HashMap<Locale,ResourceBundle>();
    
    private Messages(){
    }

    private synchronized ResourceBundle getResourceBundle(){
        Locale locale = LocaleHolder.getLocale();
        
        // Reuse the cached bundle for the current locale, loading it on first use
        ResourceBundle resourceBundle = resourceBundleHashMap.get(locale);
        if (resourceBundle==null)
        {
        	resourceBundle  = ResourceBundle.getBundle(RESOURCE_BUNDLE_BASE_NAME, locale);
        	resourceBundleHashMap.put(locale, resourceBundle);
        }
        return resourceBundle;
    }
    
    public static synchronized Messages getInstance()	
    {
    	if (instance == null) 
    	{ 
    		instance = new Messages();
    	}
        return instance;    
    }
 
    public String getValue(String key) {
    	String value = "";
    	try {
    		value = getResourceBundle().getString(key);
    	} catch (Exception e) {
    		log.error("Cannot find message in resource bundle with the following key: "+key);
    	}
    	return value;
    }
    
    public String getValue(String key, String param) {
    	String value = "";
    	try {
    		String str = getResourceBundle().getString(key);
    		// The single param fills {0}; a pattern that MessageFormat rejects also falls into the
    		// catch, so the result is empty rather than the raw pattern.
    		value = MessageFormat.format(str, new String[]{param});
    	} catch (Exception e) {
    		log.error("Cannot find message in resource bundle with the following key: "+key);
    	}
    	return value;
    }
    
    public String getValue(String key, String[] params) {
    	String value = "";
    	try {
    		String str = getResourceBundle().getString(key);
    		value = MessageFormat.format(str, (Object[]) params);
    	} catch (Exception e) {
    		log.error("Cannot find message in resource bundle with the following key: "+key);
    	}
    	return value;
    }
}
