package com.ralnoro.analytics.mo.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 
 * Class to convert the SAS message codes (i.e. keys of sasMessageCodesToJavaI18NMessageKeys.properties) to the 
 * corresponding java Eclipse i18n message key (i.e. values of sasMessageCodesToJavaI18NMessageKeys.properties).
 */
public class SASMessageCodesToJavaI18NMessageKeysConverter {
	
    private static final String BUNDLE_NAME = "com.ralnoro.analytics.mo.util.sasMessageCodesToJavaI18NMessageKeys";
    /**
     * Loaded once when the class initializes. If the properties file cannot be found, getBundle
     * throws and the class fails to initialize on first use.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    /**
     * Only static lookups; no instances.
     */
    private SASMessageCodesToJavaI18NMessageKeysConverter() {
    }

    /**
     * Returns the java Eclipse i18n message key for the SAS message code passed in.
     * If the SAS message code is not found the empty string will be returned.
     * 
     * @param String sasMessageCode
     * @return String The key to the i18n string. 
     */
    public static String getMessageKey(String sasMessageCode) {
    	
		String messageKey = "";
	
		try {
			// A null code makes getString throw NullPointerException, which is not caught here.
			messageKey = RESOURCE_BUNDLE.getString(sasMessageCode);
		} catch (MissingResourceException mre) {
			// no key found, return empty
		}
		
		return messageKey;
    }
    
    /**
     * Prints the key looked up for a sample message code.
     * 
     * @param args
     */
    public static void main(String args[]) {
    	
    	String code = "report.error.roi.all.missing.txt";
    	
    	String key = SASMessageCodesToJavaI18NMessageKeysConverter.getMessageKey(code);
    	
    	System.out.println("code:" + code + " -> key:" + key);
    }
}
