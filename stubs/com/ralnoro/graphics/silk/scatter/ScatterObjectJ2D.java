package com.ralnoro.graphics.silk.scatter;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.scatter.ScatterObjectJ2D (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class ScatterObjectJ2D {
    public com.ralnoro.graphics.silk.DataFilter dataFilter;
    public ScatterObjectJ2D() { }
    public ScatterObjectJ2D(java.lang.Object a0, boolean a1) { }
    public void addRole(java.lang.Object a0, java.lang.Object a1) {  }
    public void applyPropertyChanges(java.lang.Object a0) {  }
    public boolean areMarkersOn() { return false; }
    public void build(java.lang.Object a0) {  }
    public void cancelPropertyChanges(java.lang.Object a0) {  }
    public void clearDataViewport() {  }
    public void draw(java.awt.Graphics2D a0, boolean a1) {  }
    public void drawSelectedMarkers(java.awt.Graphics2D a0, java.awt.font.FontRenderContext a1, java.util.Vector a2) {  }
    public double[] getBoundingBox() { return null; }
    public int getLargestMarkerDrawn() { return 0; }
    public com.ralnoro.graphics.silk.util.Marker getMarker(int a0) { return null; }
    public double getMaxX(boolean a0) { return 0; }
    public double getMaxY(boolean a0) { return 0; }
    public int getMaximumMarkerSize() { return 0; }
    public double getMinX(boolean a0) { return 0; }
    public double getMinY(boolean a0) { return 0; }
    public void getPickContents(java.util.Vector a0, java.lang.String[] a1) {  }
    public java.lang.Object getPropertyValue(int a0) { return null; }
    public java.lang.Object[] getValues(int a0) { return null; }
    public java.lang.Object getVariable(java.lang.Object a0) { return null; }
    public boolean isPropertySupported(int a0) { return false; }
    public boolean isRebuildRequired() { return false; }
    public void pick(int a0, int a1, java.lang.Object a2, boolean a3, int a4, boolean a5, boolean a6, java.util.Vector a7) {  }
    public void setChartBorderArea(double a0, double a1, double a2, double a3) {  }
    public void setChartBorderLineWidth(int a0) {  }
    public void setChartBorderOn(boolean a0) {  }
    public void setDataChanged(boolean a0) {  }
    public void setDataLimits(double a0, double a1, double a2, double a3) {  }
    public void setDataSource(com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface a0) {  }
    public java.lang.Object setDataViewport(double a0, double a1, double a2, double a3) { return null; }
    public void setJoinLineStyle(java.lang.Integer a0) {  }
    public void setJoinLineStyle(java.lang.Object a0, java.lang.Integer a1) {  }
    public void setMarkerSize(java.lang.Integer a0) {  }
    public void setMarkersOn(boolean a0) {  }
    public void setPropertyValue(int a0, java.lang.Object a1) {  }
    public void setRole(java.lang.Object a0, java.lang.Object a1) {  }
    public void setTransformObject(com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart a0) {  }
    public boolean supportsMultipleAssignments(java.lang.Object a0) { return false; }
}
