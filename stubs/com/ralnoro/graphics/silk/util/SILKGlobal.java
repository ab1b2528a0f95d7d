/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.util.SILKGlobal (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.util;

public class SILKGlobal
{
    public static <T> T getInstance() { return null; }
    public <T> T getRegisteredPropertyListeners() { return null; }
    public static void unregister(com.ralnoro.graphics.silk.interfaces.PropertyInterface a0) { }
}
