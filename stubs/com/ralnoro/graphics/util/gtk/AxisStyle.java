/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.AxisStyle (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

/**
 * Both constructors ignore their argument, so copying a style copies nothing; getters return fixed
 * null, 0 or false, and setters keep nothing.
 */
public class AxisStyle {
    public AxisStyle() { }
    public AxisStyle(com.ralnoro.graphics.util.gtk.AxisStyle style) { }
    public java.awt.Color getAxisLineColor() { return null; }
    public java.lang.Object getLabelStyle() { return null; }
    public int getLineStippleFactor() { return 0; }
    public int getLineStipplePattern() { return 0; }
    public int getLineWidth() { return 0; }
    public com.ralnoro.graphics.util.gtk.MajorTickStyle getMajorTickStyle() { return null; }
    public com.ralnoro.graphics.util.gtk.MinorTickStyle getMinorTickStyle() { return null; }
    public java.lang.Object getTitleStyle() { return null; }
    public boolean isAxisLineOn() { return false; }
    public boolean isShowThinnedTicks() { return false; }
    public void setAxisLineColor(java.lang.Object color) {  }
    public void setAxisLineOn(boolean axisLineOn) {  }
    public void setLabelsOn(boolean labelsOn) {  }
    public void setLineStipple(java.lang.Object stipplePattern, java.lang.Object stippleFactor) {  }
    public void setLineWidth(java.lang.Object lineWidth) {  }
    public void setMajorTickMarksOn(boolean majorTickMarksOn) {  }
    public void setTitleOn(boolean titleOn) {  }
}
