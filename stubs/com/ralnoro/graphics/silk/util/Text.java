package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.Text (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class Text {
    public Text() { }
    public boolean isVisible() { return false; }
    public void setText(java.lang.String a0) {  }
}
