/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.MajorTickStyle (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class MajorTickStyle {
    public MajorTickStyle() { }
    public void setColor(java.awt.Color a0) {  }
    public void setLineWidth(double a0) {  }
    public void setTickMarkJustification(int a0) {  }
}
