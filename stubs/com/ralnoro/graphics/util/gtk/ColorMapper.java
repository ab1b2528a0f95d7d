/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.ColorMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class ColorMapper extends com.ralnoro.graphics.util.gtk.ColorPipe {
    public ColorMapper() { }
    public java.awt.Color getValue(int index) { return null; }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction initAction) {  }
    public void setMissingReplacement(java.awt.Color replacement) {  }
    public void setMissingReplacement(java.awt.Color replacement, java.lang.Object missingValue) {  }
    public void setReplaceMissingValues(boolean replaceMissingValues) {  }
}
