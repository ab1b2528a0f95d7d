package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.LineAttrib (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class LineAttrib {
    public LineAttrib() { }
    public void setColor(java.awt.Color a0) {  }
    public void setVisible(boolean a0) {  }
    public void setWidth(int a0) {  }
}
