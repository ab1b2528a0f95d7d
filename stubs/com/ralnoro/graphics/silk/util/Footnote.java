package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.Footnote (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class Footnote {
    public Footnote() { }
    public com.ralnoro.graphics.silk.util.Bounds getBounds() { return null; }
    public java.lang.Object getFootnote(int a0) { return null; }
    public com.ralnoro.graphics.silk.interfaces.TextStyleInterface getText(int a0) { return null; }
    public boolean isVisible() { return false; }
    public void setVisible(boolean a0) {  }
}
