/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.Label (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class Label implements com.ralnoro.graphics.silk.interfaces.TextStyleInterface {
    public Label() { }
    public void connectFrom(java.lang.Object source) {  }
    public void drawText(java.awt.Graphics2D g, java.lang.String text, java.awt.Point point) {  }
    public java.awt.Color getColor() { return null; }
    public java.awt.Font getFont() { return null; }
    public java.lang.String getTextString() { return null; }
    public double getTransparency() { return 0; }
    public java.lang.String getValue(int index) { return null; }
    public boolean isVisible() { return false; }
    public java.lang.String trim() { return null; }

    // ---- members used by the forecasting parts
    public void setText(java.lang.String text) { }
    public void setVisible(boolean visible) { }

    // ---- members used by the risk client
    private Object format;
    /** The format of the label's values. */
    public void setFormat(com.ralnoro.text.SASFormat format) { this.format = format; }

    /** The format of the label's values (any text format). */
    public void setFormat(java.text.Format format) { this.format = format; }
}
