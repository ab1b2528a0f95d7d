/*
 * Stand-in for the platform's com.ralnoro.net.util.DateConverter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.net.util;

public class DateConverter
{
    public static void corbaToJava(long timestamp, java.util.Calendar calendar) { }
}
