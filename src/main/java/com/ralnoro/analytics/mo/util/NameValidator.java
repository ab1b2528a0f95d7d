package com.ralnoro.analytics.mo.util;

import java.util.regex.Pattern;

/**
 * Checks the names that the user gives: names and descriptions that the analytics server stores, the names of its
 * libraries, data sets, measures and OLAP cubes, and folder names.
 */
public class NameValidator
{
    /** Characters that the server's code cannot take inside a quoted name or description. */
    private static final Pattern INVALID_NAME_CHARACTERS = Pattern.compile("[\"';%&\\p{Cntrl}]");
    private static final Pattern DATA_SET_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]{0,31}");
    private static final Pattern LIBRARY_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]{0,7}");
    private static final Pattern INVALID_DIRECTORY_CHARACTERS = Pattern.compile("[\\\\/:*?\"<>|\\p{Cntrl}]");
    private static final Pattern ENGLISH_DIRECTORY_NAME = Pattern.compile("[A-Za-z0-9 _.\\-]+");

    public static boolean isValidName(String name)
    {
        return name != null && !INVALID_NAME_CHARACTERS.matcher(name).find();
    }

    public static boolean isValidDataSetName(String name)
    {
        return name != null && DATA_SET_NAME.matcher(name).matches();
    }

    public static boolean isValidLibraryName(String name)
    {
        return name != null && LIBRARY_NAME.matcher(name).matches();
    }

    public static boolean isValidMeasureName(String name)
    {
        return isValidDataSetName(name);
    }

    public static boolean isValidOlapCubeName(String name)
    {
        return isValidDataSetName(name);
    }

    public static boolean isValidDirectoryName(String name)
    {
        return name != null && name.trim().length() > 0 && !INVALID_DIRECTORY_CHARACTERS.matcher(name).find();
    }

    public static boolean isValidEnglishDirectoryName(String name)
    {
        return name != null && ENGLISH_DIRECTORY_NAME.matcher(name).matches() && isValidDirectoryName(name);
    }
}
