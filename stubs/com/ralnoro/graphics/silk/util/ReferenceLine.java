/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.util.ReferenceLine (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.util;

public class ReferenceLine extends com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface
{
    public ReferenceLine() {}
    public ReferenceLine(java.lang.Double a0, java.lang.String a1, java.awt.Color a2) {}
}
