/*
 * Stand-in for the platform's com.ralnoro.graphics.util.DateFormatNameConversion (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.util;

public class DateFormatNameConversion
{
    public static void newDataFormatNameConversion(java.lang.String baseFormatName) { }
}
