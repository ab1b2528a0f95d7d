/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.util.Extract (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.util;

public class Extract
{
    public static <T> T elements(java.lang.Object source) { return null; }
}
