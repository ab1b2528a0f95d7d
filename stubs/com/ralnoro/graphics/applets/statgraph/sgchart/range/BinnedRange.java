/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.range.BinnedRange (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

public class BinnedRange extends com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange {
    public BinnedRange() { }
    public java.lang.Object getDual() { return null; }
}
