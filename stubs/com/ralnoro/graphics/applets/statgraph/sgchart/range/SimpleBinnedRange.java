/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

public class SimpleBinnedRange extends com.ralnoro.graphics.applets.statgraph.sgchart.range.BinnedRange {
    public SimpleBinnedRange() { }
    public SimpleBinnedRange(com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange range) { }
    public double getBinSize() { return 0; }
    public double getFirstMidpoint() { return 0; }
    public double getLastMidpoint() { return 0; }
    public boolean isEndLabels() { return false; }
}
