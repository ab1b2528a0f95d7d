/*
 * Stand-in for the platform's resource bundle of its utilities (com.ralnoro.util.RB), outside code that cannot be had
 * here: the strings of the bundle "Resources" beside it, looked up by key.
 */
package com.ralnoro.util;

public final class RB extends RBBase
{
    private static final RB rb = new RB();

    public static String getStringResource(String key)
    {
        return rb._getStringResource(key);
    }
}
