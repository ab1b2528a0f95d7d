/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.interfaces.AxisInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.interfaces;

public class AxisInterface
{
    public void addReferenceLine(com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface a0, java.lang.String a1) { }
    public <T> T getReferenceLine(int a0) { return null; }
    public void removeAllReferenceLines() { }
    public void setFixedFormat(boolean a0) { }
    public void setLabel(com.ralnoro.text.SASFormat a0) { }
    public void setLabel(java.lang.String a0) { }
    public void setMinorTicks(java.lang.Boolean a0) { }
    public void setValues(com.ralnoro.text.SASFormat a0) { }
    public void setValues(com.ralnoro.text.SASDateTimeFormat a0) { }
}
