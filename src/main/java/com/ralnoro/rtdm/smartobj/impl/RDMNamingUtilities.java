package com.ralnoro.rtdm.smartobj.impl;

import com.ralnoro.services.information.metadata.PathUrl;

import java.util.Locale;

/**
 * A class containing static methods which enforce naming conventions.
 *
 */
public class RDMNamingUtilities
{
	/**
	 * Validates that an input path is valid.
	 * @param path, the path to validate.
	 */
	public static void validatePath(PathUrl path)
	{
		if (path == null)
		{
			throw new IllegalArgumentException("PathURL argument in validatePath() is null");
		}

		if (path.getRootTree() == null)
		{
			throw new IllegalArgumentException("Root tree for PathUrl '" + path 
					+ "' was null; does not represent a location within a tree");
		}

		String name = path.getName();
		// A name whose first character is '(' is rejected. A null name passes this check.
		if (name != null && name.indexOf('(') == 0)
		{
			throw new IllegalArgumentException("PathUrl '" + path + "' has no valid name segment");
		}
	}

	/**
	 * Validates that an input IRS name is valid.
	 * @param objectName, the repository object name to validate.
	 */
	public static void validateName(String objectName)
	{
		validateName(objectName, Locale.getDefault());
	}

	/**
	 * Validates that an input IRS name is valid for a given locale.
	 */
	public static void validateName(String objectName, Locale l) throws IllegalArgumentException
	{
		if (objectName == null)
		{
			throw new IllegalArgumentException("Blank or null entry name detected");
		}

		// Whitespace-only names count as blank, so "  " is rejected like an empty string.
		int nameLength = objectName.trim().length();
		if (nameLength == 0)
		{
			throw new IllegalArgumentException("Blank or null entry name detected");
		}
	}
	
	public static boolean isBlankString(String stringValue)
	{
		return (stringValue == null || stringValue.trim().length() == 0);
	}
	
	
	/**
	 * Returns everything after the last '/', for example "a/b/c" gives "c". With no slash it
	 * returns the whole string, and with a trailing slash it returns "". A null argument throws
	 * NullPointerException.
	 */
	public static String getName(String sbipAddress)
	{
		int firstCharAfterLastSlash = sbipAddress.lastIndexOf('/') + 1;
		
		return (sbipAddress.substring(firstCharAfterLastSlash));
	}
	
	
	public static String getPathName(PathUrl path)
	{
		String name = path.getName();
		String pathName = path.getPath();
		// Without a path part only the bare name is returned, with no leading '/'.
		if (pathName == null)
		{
			return (name);
		}
		
		return (pathName + "/" + name);
	}
}
