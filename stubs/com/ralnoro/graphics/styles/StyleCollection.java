package com.ralnoro.graphics.styles;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.StyleCollection (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class StyleCollection {
    public StyleCollection() { }
    public void addStyle(com.ralnoro.graphics.styles.Style a0) {  }
    public int getNumberStyles() { return 0; }
    public com.ralnoro.graphics.styles.Style getStyle(java.lang.String a0) { return null; }
    public com.ralnoro.graphics.styles.Style getStyleAt(int a0) { return null; }
    public void setCurrentStyle(com.ralnoro.graphics.styles.Style a0) {  }
}
