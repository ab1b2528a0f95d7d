/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.base.BandElement (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.base;

public class BandElement extends com.ralnoro.graphics.silk.base.BaseElement
{
    public void setBandColor(java.awt.Color color) { }

    // ---- members used by the forecasting parts
    /** The tool tip at a point of the plot; the stand-in draws nothing, so there is none. */
    public String getTipText(int x, int y) { return null; }
}
