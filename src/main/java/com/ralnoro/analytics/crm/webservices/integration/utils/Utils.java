package com.ralnoro.analytics.crm.webservices.integration.utils;

public class Utils {
    
    public static boolean getBoolean(Object value) {
    	return getBoolean(value, false);
    }

    /**
     * Only "true" in any case parses to true; every other string, "yes" included, gives false, not
     * the default. Null and other types give defaultValue.
     */
    public static boolean getBoolean(Object value, boolean defaultValue) {
        boolean returnValue = defaultValue;

        if (value instanceof String) {
            returnValue = Boolean.valueOf((String) value);
        } else if (value instanceof Boolean) {
            returnValue = (Boolean) value;
        }

        return returnValue;
    }

    /**
     * Is the string non-null and non-empty after a trim
     * 
     * @param string the string to be tested
     * @return is the string set
     */
    public static boolean isSet(String string) {
        return (string != null) && (string.trim().length() > 0);
    }

    /**
     * Turn folder path separator from UNIX to Windows.
     * 
     * @param folderPath
     * @return folderPath with Windows style separators
     */
    public static String setCIFolderPathSeparators(String folderPath) {
        // Null in gives null out; every '/' becomes '\'.
        String newPath = null;
        if (folderPath != null)
            newPath = folderPath.replace("/", "\\");
        return newPath;
    }
}
