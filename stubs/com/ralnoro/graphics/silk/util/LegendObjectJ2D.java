/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.util.LegendObjectJ2D (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.util;

public class LegendObjectJ2D
{
    public void setPosition(int a0) { }
    public void setVisible(boolean a0) { }
}
