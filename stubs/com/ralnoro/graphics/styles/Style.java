/*
 * Stand-in for the platform's com.ralnoro.graphics.styles.Style (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.styles;

public class Style
{
    public <T> T getDataStyleElement(int a0) { return null; }
}
