/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.RubberbandRectangle (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class RubberbandRectangle {
    public RubberbandRectangle() { }
    public RubberbandRectangle(java.awt.Component view) { }
    public void anchor(java.awt.Point p) {  }
    public int bottomRightY() { return 0; }
    public com.ralnoro.graphics.silk.util.Bounds bounds() { return null; }
    public void end(java.awt.Point p) {  }
    public void stretch(java.awt.Point p) {  }
    public int topLeftY() { return 0; }
}
