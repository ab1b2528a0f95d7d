/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.ColorMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class ColorMapper extends com.ralnoro.graphics.util.gtk.ColorPipe {
    public ColorMapper() { }
    public java.awt.Color getValue(int a0) { return null; }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction a0) {  }
    public void setMissingReplacement(java.awt.Color a0) {  }
    public void setMissingReplacement(java.awt.Color a0, java.lang.Object a1) {  }
    public void setReplaceMissingValues(boolean a0) {  }
}
