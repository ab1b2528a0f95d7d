/* Stand-in for the platform graphics library class com.ralnoro.graphics.common.attrmap.MarkerFillColor (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.common.attrmap;

public class MarkerFillColor {
    public MarkerFillColor() { }
    public java.awt.Color getValue(int index) { return null; }
}
