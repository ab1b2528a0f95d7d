/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.attrs;

public class ColorAttr {
    public ColorAttr() { }
    public java.awt.Color getColor() { return null; }
    public double getTransparency() { return 0; }
}
