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
    public OutlierLabelLayout(double a0, double a1, double a2, double a3) { }
    public void doLayout() {  }
    public java.lang.Object getLabelCount() { return null; }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction a0) {  }
    public void setFontMetrics(java.awt.FontMetrics a0) {  }
    public void setJitter(boolean a0) {  }
    public void setOutlierSize(int a0) {  }
    public void setVertical(boolean a0) {  }
    public void setXMapper(com.ralnoro.graphics.util.gtk.NumericMapper a0) {  }
    public void setYMapper(com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper a0) {  }
}
