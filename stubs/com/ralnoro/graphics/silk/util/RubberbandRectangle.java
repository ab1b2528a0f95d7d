/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.RubberbandRectangle (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class RubberbandRectangle {
    public RubberbandRectangle() { }
    public RubberbandRectangle(java.awt.Component a0) { }
    public void anchor(java.awt.Point a0) {  }
    public int bottomRightY() { return 0; }
    public com.ralnoro.graphics.silk.util.Bounds bounds() { return null; }
    public void end(java.awt.Point a0) {  }
    public void stretch(java.awt.Point a0) {  }
    public int topLeftY() { return 0; }
}
