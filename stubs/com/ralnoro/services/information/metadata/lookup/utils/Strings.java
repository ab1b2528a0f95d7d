/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.lookup.utils.Strings (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.information.metadata.lookup.utils;

/** String helpers. */
public final class Strings
{
    private Strings() { }

    /** True for null and for a string with no characters. */
    public static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }
}
