/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.interfaces.LineStyleInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.interfaces;

public class LineStyleInterface
{
    public void setColor(java.awt.Color a0) { }
    public void setWidth(int a0) { }
}
