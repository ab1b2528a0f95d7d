package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.LegendObjectJ2D (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class LegendObjectJ2D {
    public float bgOpacity;
    public int borderMargin;
    public com.ralnoro.graphics.silk.util.Entries entries;
    public java.util.Hashtable entryBounds;
    public int entryHeight;
    public double entrySize;
    public int fontSize;
    public boolean hasLines;
    public int height;
    public boolean isContinuous;
    public com.ralnoro.graphics.silk.util.Label label;
    public int markerAndLabelGap;
    public int markerSize;
    public double maxHeight;
    public int maxWidth;
    public int ncols;
    public boolean noShow;
    public boolean noShowTitle;
    public int nrows;
    public java.awt.Dimension nullDim;
    public java.lang.Object redrawRequired;
    public com.ralnoro.graphics.silk.util.Start start;
    public com.ralnoro.graphics.silk.util.Title title;
    public int titleDescent;
    public int titleHeight;
    public int titleMargin;
    public int titleWidth;
    public boolean updateRequired;
    public boolean visible;
    public int width;
    public LegendObjectJ2D() { }
    public void applyPropertyChanges() {  }
    public void applyStyle(java.lang.Object a0) {  }
    public void drawShadow(java.awt.Graphics2D a0, java.lang.String a1, int a2, int a3, java.lang.Object a4) {  }
    public java.awt.Color getBackgroundColor() { return null; }
    public com.ralnoro.graphics.silk.interfaces.BandStyleInterface getBandSymbol(int a0) { return null; }
    public boolean getBooleanProperty(java.lang.Object a0, int a1, boolean a2) { return false; }
    public java.awt.Color getBorderColor() { return null; }
    public int getBorderStyle() { return 0; }
    public com.ralnoro.graphics.silk.interfaces.LegendEntryInterface getEntry(int a0) { return null; }
    public java.awt.Color getLabelColor() { return null; }
    public java.awt.Font getLabelFont() { return null; }
    public java.lang.Object getLegendNumber(java.lang.Object a0) { return null; }
    public com.ralnoro.graphics.silk.interfaces.LineStyleInterface getLineSymbol(int a0) { return null; }
    public com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface getMarkerSymbol(int a0) { return null; }
    public java.lang.Object getPosition() { return null; }
    public java.lang.Object getPropertyValue(int a0) { return null; }
    public com.ralnoro.graphics.silk.interfaces.TextStyleInterface getTitle() { return null; }
    public java.awt.Color getTitleColor() { return null; }
    public java.awt.Font getTitleFont() { return null; }
    public int getTitleJustification() { return 0; }
    public java.lang.String getTitleString() { return null; }
    public com.ralnoro.graphics.util.gtk.Value getValue(int a0) { return null; }
    protected java.lang.String getValueString(java.lang.Object a0) { return null; }
    public com.ralnoro.graphics.silk.interfaces.LegendEntryInterface[] getValues() { return null; }
    public boolean isPropertySupported(int a0) { return false; }
    public void setBackgroundOpacity(double a0) {  }
    public void setBorderStyle(int a0) {  }
    public void setMaximumSize(int a0, java.lang.Object a1) {  }
    public void setPosition(int a0) {  }
    public void setPropertyValue(int a0, java.lang.Object a1) {  }
    public void setStartPoint(int a0, int a1) {  }
    public boolean setValues(java.lang.Object[] a0, com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface[] a1, com.ralnoro.graphics.silk.interfaces.LineStyleInterface[] a2, java.lang.Object a3, boolean a4) { return false; }
    public boolean setValues(java.lang.Object[] a0, java.lang.Object a1, java.lang.Object a2, boolean a3) { return false; }
    public void setVisible(boolean a0) {  }
    public void textUpdated(java.lang.Object a0) {  }
}
