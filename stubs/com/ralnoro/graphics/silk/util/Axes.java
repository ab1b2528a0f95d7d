package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.Axes (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class Axes implements com.ralnoro.graphics.silk.interfaces.PropertyInterface {
    public java.lang.Object dateTime;
    public com.ralnoro.graphics.silk.util.DisplayList displayList;
    public Axes() { }
    public Axes(com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface a0) { }
    public void addReferenceLine(java.lang.Double a0, java.lang.String a1) {  }
    public void applyPropertyChanges(java.lang.Object a0) {  }
    public void applyStyle(java.lang.Object a0) {  }
    public void build(java.lang.Object a0) {  }
    public void cancelPropertyChanges(java.lang.Object a0) {  }
    public void draw(java.awt.Graphics2D a0, boolean a1) {  }
    public void drawGridLines(java.lang.Object a0) {  }
    public void drawReferenceLines(java.awt.Graphics a0) {  }
    public java.lang.Object get(int a0) { return null; }
    public int getBottomHeight(java.awt.Graphics2D a0) { return 0; }
    public int getEndOffset() { return 0; }
    public double[] getEndPoint(boolean a0, boolean a1) { return null; }
    public com.ralnoro.graphics.silk.interfaces.LineStyleInterface getGridLines() { return null; }
    public com.ralnoro.graphics.silk.interfaces.TextStyleInterface getLabel() { return null; }
    public java.lang.String getLabelString() { return null; }
    public int getLeftWidth(java.awt.Graphics2D a0) { return 0; }
    public com.ralnoro.graphics.silk.interfaces.LineStyleInterface getMajorTicks() { return null; }
    public double[] getMinMaxTickMarkValues() { return null; }
    public int getNumberMajorTicks() { return 0; }
    public int getNumberReferenceLines() { return 0; }
    public java.util.Vector getRefLinesVector() { return null; }
    public com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface getReferenceLine(int a0) { return null; }
    public int getRightWidth(java.awt.Graphics2D a0) { return 0; }
    public java.awt.Rectangle getScreenArea() { return null; }
    public int getStartOffset() { return 0; }
    public int getTickMarkValueHeight(java.awt.Graphics2D a0) { return 0; }
    public int getTickMarkValueWidth(java.awt.Graphics2D a0) { return 0; }
    public java.lang.Object[] getTickMarkValues(boolean a0) { return null; }
    public int getTopHeight(java.awt.Graphics2D a0) { return 0; }
    public int getValueWidth(java.awt.Graphics2D a0, int a1) { return 0; }
    public com.ralnoro.graphics.silk.interfaces.TextStyleInterface getValues() { return null; }
    public java.lang.Object getVariable(java.lang.Object a0) { return null; }
    public boolean isAxisAutoCalculated() { return false; }
    public boolean isPropertySupported(int a0) { return false; }
    public boolean isRebuildRequired() { return false; }
    public boolean isVisible() { return false; }
    public java.lang.Object setAxis(java.lang.Object a0, java.lang.Object a1, int a2, int a3, java.lang.Object a4, java.lang.Boolean a5, java.lang.Boolean a6) { return null; }
    public void setAxisEndPoints(double a0, double a1, double a2, double a3, double a4, double a5) {  }
    public void setAxisLength(double a0) {  }
    public void setCollisionResolution(int a0) {  }
    public void setDimension(int a0) {  }
    public void setFormat(com.ralnoro.text.SASFormat a0) {  }
    public void setGridLines(java.lang.Boolean a0) {  }
    public void setLabel(java.lang.Object a0) {  }
    public void setLine(java.lang.Integer a0) {  }
    public void setMajorTicks(java.lang.Boolean a0) {  }
    public void setMargin(int a0) {  }
    public void setOffset(int a0, int a1) {  }
    public boolean setPropertyValue(int a0, java.lang.Object a1) { return false; }
    public void setRefLineLabelVisible(boolean a0) {  }
    public void setRole(java.lang.Object a0, java.lang.String a1) {  }
    public void setScreenArea(int a0, int a1, int a2, int a3) {  }
    public void setTextEngraved(boolean a0) {  }
    public void setTimeSplittingPolicy(int a0) {  }
    public void setTransformObject(java.lang.Object a0) {  }
    public void setValues(java.lang.Object a0) {  }
    public int size() { return 0; }
    public static class AxisElement {
        public java.lang.Object label;
        public double value;
        public AxisElement() { }
    }
}
