/*
 * Stand-in for the platform's com.ralnoro.util.ValueItem (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.util;

public class ValueItem
{
    public ValueItem() {}
    public ValueItem(java.lang.String a0, java.lang.String a1) {}
}
