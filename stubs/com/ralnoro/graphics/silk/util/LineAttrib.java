/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.util.LineAttrib (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.util;

public class LineAttrib extends com.ralnoro.graphics.silk.interfaces.LineStyleInterface
{
    public LineAttrib() {}
    public LineAttrib(boolean a0, java.awt.Color a1, int a2) {}
}
