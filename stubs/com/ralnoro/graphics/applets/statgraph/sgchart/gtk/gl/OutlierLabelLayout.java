/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.OutlierLabelLayout (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

public class OutlierLabelLayout {
    public java.lang.Object justification;
    public java.lang.Object label;
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.LabelIn labelIn;
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.ReferenceValue referenceValue;
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.X x;
    public java.lang.Object y;
    public OutlierLabelLayout() { }
    public OutlierLabelLayout(double xLowerLimit, double xUpperLimit, double yLowerLimit, double yUpperLimit) { }
    public void doLayout() {  }
    public java.lang.Object getLabelCount() { return null; }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction initAction) {  }
    public void setFontMetrics(java.awt.FontMetrics metrics) {  }
    public void setJitter(boolean jitter) {  }
    public void setOutlierSize(int size) {  }
    public void setVertical(boolean vertical) {  }
    public void setXMapper(com.ralnoro.graphics.util.gtk.NumericMapper mapper) {  }
    public void setYMapper(com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper mapper) {  }
}
