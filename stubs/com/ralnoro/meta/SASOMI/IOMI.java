/*
 * Stand-in for the platform's com.ralnoro.meta.SASOMI.IOMI (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.meta.SASOMI;

public class IOMI
{
    public void _release() { }
}
