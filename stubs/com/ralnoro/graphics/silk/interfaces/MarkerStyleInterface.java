/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.interfaces;

public class MarkerStyleInterface
{
    public void setColor(java.awt.Color a0) { }
    public void setFilled(boolean a0) { }
    public void setVisible(boolean a0) { }
}
