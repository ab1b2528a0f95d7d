/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.Line (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public class Line {
    public Line() { }
    public java.awt.Color getColor() { return null; }
    public int getWidth() { return 0; }
    public boolean isVisible() { return false; }

    // ---- members used by the forecasting parts
    public <T> T setWidth(int width) { return null; }
    // ---- members used by the warranty graphs
    private java.awt.Color color;
    public void setColor(java.awt.Color color) { this.color = color; }
}
