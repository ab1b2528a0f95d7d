/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.attrmap.Range (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.attrmap;

public class Range {
    public Range() { }
    public Range(com.ralnoro.graphics.util.attrmap.RangeBound low, com.ralnoro.graphics.util.attrmap.RangeBound high, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel colorModel) { }
}
