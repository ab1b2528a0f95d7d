/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.range.CustomBinnedRange (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

public class CustomBinnedRange extends com.ralnoro.graphics.applets.statgraph.sgchart.range.BinnedRange {
    public CustomBinnedRange() { }
    public CustomBinnedRange(com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange range) { }
    public double getMax() { return 0; }
    public double getMin() { return 0; }
}
