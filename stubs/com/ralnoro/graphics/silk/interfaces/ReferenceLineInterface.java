/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.interfaces;

public class ReferenceLineInterface
{
    public <T> T getLabel() { return null; }
    public <T> T getLine() { return null; }
    public void setValue(java.lang.Double a0) { }
}
