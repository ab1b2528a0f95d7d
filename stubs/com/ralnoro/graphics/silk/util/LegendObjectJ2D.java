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
    public void applyStyle(java.lang.Object style) {  }
    public void drawShadow(java.awt.Graphics2D g, java.lang.String text, int x, int y, java.lang.Object value) {  }
    public java.awt.Color getBackgroundColor() { return java.awt.Color.white; }
    public com.ralnoro.graphics.silk.interfaces.BandStyleInterface getBandSymbol(int index) { return null; }
    public boolean getBooleanProperty(java.lang.Object source, int id, boolean defaultValue) { return false; }
    public java.awt.Color getBorderColor() { return java.awt.Color.gray; }
    public int getBorderStyle() { return borderStyle; }
    public com.ralnoro.graphics.silk.interfaces.LegendEntryInterface getEntry(int index) { return legendEntries[index]; }
    public java.awt.Color getLabelColor() { return java.awt.Color.black; }
    public java.awt.Font getLabelFont() { return labelFont; }
    public void setLabelFont(java.awt.Font f) { if (f != null) labelFont = f; }
    public java.lang.Object getLegendNumber(java.lang.Object legendPosition) { return null; }
    public com.ralnoro.graphics.silk.interfaces.LineStyleInterface getLineSymbol(int index) { return legendEntries[index].getSymbolLineStyle(); }
    public com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface getMarkerSymbol(int index) { return legendEntries[index].getSymbolMarkerStyle(); }
    public java.lang.Object getPosition() { return position; }
    public java.lang.Object getPropertyValue(int id) { return null; }
    public com.ralnoro.graphics.silk.interfaces.TextStyleInterface getTitle() { return titleLine; }
    public java.awt.Color getTitleColor() { return java.awt.Color.black; }
    public java.awt.Font getTitleFont() { return titleLine.getFont(); }
    public int getTitleJustification() { return 0; }
    public java.lang.String getTitleString() { return titleLine.getTextString(); }
    public com.ralnoro.graphics.util.gtk.Value getValue(int index) { return null; }
    protected java.lang.String getValueString(java.lang.Object value) { return null; }
    public com.ralnoro.graphics.silk.interfaces.LegendEntryInterface[] getValues() { return legendEntries; }
    public boolean isPropertySupported(int id) { return false; }
    public void setBackgroundOpacity(double value) { opacity = value; }
    public void setBorderStyle(int style) { borderStyle = style; }
    public void setMaximumSize(int maximumWidth, java.lang.Object maximumHeight) {  }
    public void setPosition(int value) { position = value; }
    public void setPropertyValue(int id, java.lang.Object value) {  }
    public void setStartPoint(int x, int y) { startX = x; startY = y; }
    public boolean setValues(java.lang.Object[] labels, com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface[] markers, com.ralnoro.graphics.silk.interfaces.LineStyleInterface[] lines, java.lang.Object value, boolean continuous) { return setValues(labels, markers, lines, continuous); }
    /** One entry per label, with the marker and line at the same index (either array may be null). */
    public boolean setValues(java.lang.Object[] labels, java.lang.Object markers, java.lang.Object lines, boolean continuous) {
        if (labels == null) return false;
        Object[] ms = (Object[]) markers, ls = (Object[]) lines;
        legendEntries = new com.ralnoro.graphics.silk.interfaces.LegendEntryInterface[labels.length];
        for (int i = 0; i < labels.length; i++)
            legendEntries[i] = new LegendEntry(labels[i],
                ms != null && i < ms.length ? (com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface) ms[i] : null,
                ls != null && i < ls.length ? (com.ralnoro.graphics.silk.interfaces.LineStyleInterface) ls[i] : null);
        updateRequired = true;
        return true;
    }
    public void setVisible(boolean show) { visible = show; }
    public void textUpdated(java.lang.Object event) {  }
}
