/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.MajorTickStyle (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class MajorTickStyle {
    public MajorTickStyle() { }
    public void setColor(java.awt.Color color) {  }
    public void setLineWidth(double lineWidth) {  }
    public void setTickMarkJustification(int justification) {  }
}
