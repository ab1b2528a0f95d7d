/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

public class ContinuousRange extends com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange {
    public ContinuousRange() { }
    public ContinuousRange(java.lang.Object min, java.lang.Object max) { }
    public ContinuousRange(com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange range) { }
    public double getMax() { return 0; }
    public double getMin() { return 0; }
    public void setFormat(com.ralnoro.text.SASFormat format) {  }
    public void setLabel(java.lang.String label) {  }
    public void setMax(double max) {  }
    public void setMin(double min) {  }
    public void union(com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange range) {  }
}
