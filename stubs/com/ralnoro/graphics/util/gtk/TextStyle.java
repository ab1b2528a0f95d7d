/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.TextStyle (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class TextStyle {
    public TextStyle() { }
    public java.lang.Object getBackgroundColor() { return null; }
    public java.awt.Color getColor() { return null; }
    public void getFamily() {  }
    public java.awt.Font getFont() { return null; }
    public int getHorizontalJustification() { return 0; }
    public java.lang.Object getName() { return null; }
    public java.lang.Object getShadowColor() { return null; }
    public java.lang.Object getShadowOffsetX() { return null; }
    public java.lang.Object getShadowOffsetY() { return null; }
    public int getSize() { return 0; }
    public int getStyle() { return 0; }
    public int getVerticalJustification() { return 0; }
    public boolean isBold() { return false; }
    public java.lang.Object isShadowOn() { return null; }
    public void setColor(java.lang.Object color) {  }
    public void setFont(java.lang.Object font) {  }
    public void setHorizontalJustification(int justification) {  }
    public void setVerticalJustification(int justification) {  }
}
