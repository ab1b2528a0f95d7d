package com.ralnoro.ci.services.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Various utils to handle user password
 *
 */
public class PasswordUtils
{
    /**
     * Matches only double-quoted values made of letters, digits and braces, in any case.
     */
    private static Pattern sas002 = Pattern.compile("PASSWORD=\"[{}A-Z0-9]+\"", Pattern.CASE_INSENSITIVE);
    
	/**
	 * Mask libname password
	 * 
	 * @param input the libname statement
	 * @return the input with the password masked, or an empty string for null input
	 */
	public static String maskLibname(String input)
	{
		if (input == null)
			return "";
        Matcher m = sas002.matcher(input);
		// The quotes are dropped as well: PASSWORD="abc1" becomes PASSWORD=XXXXXXXX.
		return m.replaceAll("PASSWORD=XXXXXXXX");
	}

}
