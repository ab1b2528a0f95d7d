/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.RB (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.metadata;

public class RB
{
    public static <T> T getStringResource(java.lang.String key) { return null; }
}
