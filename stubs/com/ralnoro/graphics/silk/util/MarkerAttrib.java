/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.util.MarkerAttrib (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.util;

public class MarkerAttrib extends com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface
{
    public MarkerAttrib() {}
    public MarkerAttrib(boolean a0, java.awt.Color a1) {}
}
