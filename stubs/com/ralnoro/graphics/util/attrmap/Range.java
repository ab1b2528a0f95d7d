/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.attrmap.Range (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.attrmap;

public class Range {
    public Range() { }
    public Range(com.ralnoro.graphics.util.attrmap.RangeBound a0, com.ralnoro.graphics.util.attrmap.RangeBound a1, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel a2) { }
}
