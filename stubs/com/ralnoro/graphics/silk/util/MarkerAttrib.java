package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.MarkerAttrib (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class MarkerAttrib {
    public MarkerAttrib() { }
    public void setColor(java.awt.Color a0) {  }
    public void setFilled(boolean a0) {  }
    public void setOutlineColor(java.awt.Color a0) {  }
    public void setShape(java.lang.Integer a0) {  }
    public void setVisible(boolean a0) {  }
}
