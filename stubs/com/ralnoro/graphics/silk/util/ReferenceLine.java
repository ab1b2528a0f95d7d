/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.ReferenceLine (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class ReferenceLine {
    public ReferenceLine() { }
    public java.lang.Object setLine2D(java.awt.geom.Line2D.Double a0) { return null; }
}
