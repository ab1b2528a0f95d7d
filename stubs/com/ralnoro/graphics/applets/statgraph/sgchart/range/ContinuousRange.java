/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

public class ContinuousRange extends com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange {
    public ContinuousRange() { }
    public ContinuousRange(java.lang.Object a0, java.lang.Object a1) { }
    public ContinuousRange(com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange a0) { }
    public double getMax() { return 0; }
    public double getMin() { return 0; }
    public void setFormat(com.ralnoro.text.SASFormat a0) {  }
    public void setLabel(java.lang.String a0) {  }
    public void setMax(double a0) {  }
    public void setMin(double a0) {  }
    public void union(com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange a0) {  }
}
