package com.ralnoro.analytics.cmp.utilities;

import java.util.regex.Pattern;

/**
 * <p>This class contains utility methods for SAS name validation</p>
 *
 */
public class SASName {

	/** Validation expression for a valid SAS name */
	public static final Pattern SASNAME = 
		Pattern.compile("^[a-zA-Z_][a-zA-Z_0-9]{0,31}$");
	
	/** Validation expression for a valid extended SAS name */
	public static final Pattern SASNAMEWS = 
		Pattern.compile("^[a-zA-Z_][a-z\\sA-Z_0-9]{0,31}$");
	
	/**
	 * Check that a given string conforms to SAS Name rules for the given
	 * SAS release.
	 * 
	 * @param name the name to test
	 * @param SASVersion the version name to test against, currently either
	 * V6, V8 or Any (X blanks) to allow
	 * @return true = it is a valid name, false = it is not
	 */
	public static boolean isValidSASName(String name, String SASVersion) {
		
		int maxLength = 32;
		boolean allowBlanks = false;
		
		// An unrecognized version string keeps the V8 defaults. A null one throws.
		if (SASVersion.equalsIgnoreCase("V8")) {
			maxLength = 32;
			allowBlanks = false;
		}
		
		else if (SASVersion.equalsIgnoreCase("V6")) {
			maxLength = 8;
			allowBlanks = false;
		}
		
		else if (SASVersion.equalsIgnoreCase("ANY")) {
			// Both patterns allow at most 32 characters, so ANY does not lift that limit.
			maxLength = Integer.MAX_VALUE;
			allowBlanks = true;
		}
		
		int n = name.length();
		if (n < 1 || n > maxLength)
			return false;
		
		
		if (allowBlanks)
			return SASNAMEWS.matcher(name).matches();
		
		else
			return SASNAME.matcher(name).matches();

		
	}
	
	/**
	 * Check that a given string conforms to SAS Name rules for the given
	 * SAS release.
	 * 
	 * @param name the name to test
	 * @return true = it is a valid name, false = it is not
	 */
	public static boolean isValidSASName(String name) {
		
		// Blanks are allowed after the first character, up to 32 characters.
		return isValidSASName(name, "ANY");
	}
	

}
