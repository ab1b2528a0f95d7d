/*
 * Stand-in for the platform's com.ralnoro.util.SupportedSpecialValues (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.util;

public class SupportedSpecialValues
{
    public static <T> T newMissingValuesSupported() { return null; }
}
