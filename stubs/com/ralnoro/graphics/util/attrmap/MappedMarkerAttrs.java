/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.attrmap.MappedMarkerAttrs (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.attrmap;

public class MappedMarkerAttrs {
    public MappedMarkerAttrs() { }
    public java.awt.Color getColor() { return null; }
    public int getShape() { return 0; }
}
