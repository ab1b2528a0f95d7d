package com.ralnoro.analytics.mo.storedprocess;

public class StoredProcessUtil {
	
	/**
	 * 
	 * Replaces any tabs and "\r\n" line breaks with a blank
	 * Example:
	 * 		name = "\t\ttab1";
	 *      String newName = removeSpecialCharacters(name);
	 *      newName = "  tab1"
	 *       
	 * @param value
	 * @return String
	 */
	public static String removeSpecialCharacters(String value) {
		
        // Only the two-character "\r\n" pair is replaced, by one space; a lone '\r' or '\n' stays.
        // A null value throws NullPointerException.
        String newValue = value.replaceAll("\r\n", String.valueOf(' '));
        newValue = newValue.replace('\t', ' ');

        return newValue;
    }
	
/**
 * 
 * Replaces spaces with underscores.
 * 
 * @param value
 * @return String
 */
	public static String replaceSpaceWithUnderscore(String value) {		
        // Only the plain space character is replaced. Tabs and other whitespace stay.
        String newValue = value.replace(' ', '_');

        return newValue;
    }
	
	/**
	 * test main
	 * 
	 * @param args not used
	 */
	
	public static void main(String[] args) {
		String value = "\t\ttab1";
		System.out.println("name after change: " +removeSpecialCharacters(value));

	}


}
