/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.LegendObjectJ2D (not available), HAND kept: a legend holding its title line, fonts, colours, position and visibility; plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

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
    private final TextLine titleLine = new TextLine();
    private com.ralnoro.graphics.silk.interfaces.LegendEntryInterface[] legendEntries = new com.ralnoro.graphics.silk.interfaces.LegendEntryInterface[0];
    private java.awt.Font labelFont = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10);
    private int borderStyle;
    private Object position;
    private int startX, startY;
    private double opacity = 1.0;
    public LegendObjectJ2D() { visible = true; titleLine.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 10)); }
    public void applyPropertyChanges() {  }
    public void applyStyle(java.lang.Object a0) {  }
    public void drawShadow(java.awt.Graphics2D a0, java.lang.String a1, int a2, int a3, java.lang.Object a4) {  }
    public java.awt.Color getBackgroundColor() { return java.awt.Color.white; }
    public com.ralnoro.graphics.silk.interfaces.BandStyleInterface getBandSymbol(int a0) { return null; }
    public boolean getBooleanProperty(java.lang.Object a0, int a1, boolean a2) { return false; }
    public java.awt.Color getBorderColor() { return java.awt.Color.gray; }
    public int getBorderStyle() { return borderStyle; }
    public com.ralnoro.graphics.silk.interfaces.LegendEntryInterface getEntry(int a0) { return legendEntries[a0]; }
    public java.awt.Color getLabelColor() { return java.awt.Color.black; }
    public java.awt.Font getLabelFont() { return labelFont; }
    public void setLabelFont(java.awt.Font f) { if (f != null) labelFont = f; }
    public java.lang.Object getLegendNumber(java.lang.Object a0) { return null; }
    public com.ralnoro.graphics.silk.interfaces.LineStyleInterface getLineSymbol(int a0) { return legendEntries[a0].getSymbolLineStyle(); }
    public com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface getMarkerSymbol(int a0) { return legendEntries[a0].getSymbolMarkerStyle(); }
    public java.lang.Object getPosition() { return position; }
    public java.lang.Object getPropertyValue(int a0) { return null; }
    public com.ralnoro.graphics.silk.interfaces.TextStyleInterface getTitle() { return titleLine; }
    public java.awt.Color getTitleColor() { return java.awt.Color.black; }
    public java.awt.Font getTitleFont() { return titleLine.getFont(); }
    public int getTitleJustification() { return 0; }
    public java.lang.String getTitleString() { return titleLine.getTextString(); }
    public com.ralnoro.graphics.util.gtk.Value getValue(int a0) { return null; }
    protected java.lang.String getValueString(java.lang.Object a0) { return null; }
    public com.ralnoro.graphics.silk.interfaces.LegendEntryInterface[] getValues() { return legendEntries; }
    public boolean isPropertySupported(int a0) { return false; }
    public void setBackgroundOpacity(double a0) { opacity = a0; }
    public void setBorderStyle(int a0) { borderStyle = a0; }
    public void setMaximumSize(int a0, java.lang.Object a1) {  }
    public void setPosition(int a0) { position = a0; }
    public void setPropertyValue(int a0, java.lang.Object a1) {  }
    public void setStartPoint(int a0, int a1) { startX = a0; startY = a1; }
    public boolean setValues(java.lang.Object[] a0, com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface[] a1, com.ralnoro.graphics.silk.interfaces.LineStyleInterface[] a2, java.lang.Object a3, boolean a4) { return setValues(a0, a1, a2, a4); }
    /** One entry per label, with the marker and line at the same index (either array may be null). */
    public boolean setValues(java.lang.Object[] a0, java.lang.Object a1, java.lang.Object a2, boolean a3) {
        if (a0 == null) return false;
        Object[] ms = (Object[]) a1, ls = (Object[]) a2;
        legendEntries = new com.ralnoro.graphics.silk.interfaces.LegendEntryInterface[a0.length];
        for (int i = 0; i < a0.length; i++)
            legendEntries[i] = new LegendEntry(a0[i],
                ms != null && i < ms.length ? (com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface) ms[i] : null,
                ls != null && i < ls.length ? (com.ralnoro.graphics.silk.interfaces.LineStyleInterface) ls[i] : null);
        updateRequired = true;
        return true;
    }
    public void setVisible(boolean a0) { visible = a0; }
    public void textUpdated(java.lang.Object a0) {  }
}
