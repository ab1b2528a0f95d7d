/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.ALineSegment (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

/**
 * Nothing in this class fills its public fields; both constructors ignore their argument,
 * setStipple returns null and the other setters discard their values.
 */
public class ALineSegment {
    public java.lang.Object DPIScaleFactor;
    public com.ralnoro.graphics.util.gtk.BeginX beginX;
    public com.ralnoro.graphics.util.gtk.BeginY beginY;
    public com.ralnoro.graphics.util.gtk.BeginZ beginZ;
    public com.ralnoro.graphics.util.gtk.ColorPipe color;
    public com.ralnoro.graphics.util.gtk.gl.DrawCount drawCount;
    public com.ralnoro.graphics.util.gtk.EndX endX;
    public com.ralnoro.graphics.util.gtk.EndY endY;
    public com.ralnoro.graphics.util.gtk.EndZ endZ;
    public com.ralnoro.graphics.util.gtk.gl.LinePattern linePattern;
    public com.ralnoro.graphics.util.gtk.gl.LineWidth lineWidth;
    public com.ralnoro.graphics.util.gtk.gl.SelectEnabled selectEnabled;
    public int skinType;
    public int stippleFactor;
    public java.lang.Object stipplePattern;
    public double stippleScaleFactor;
    public ALineSegment() { }
    public ALineSegment(com.ralnoro.graphics.util.gtk.gl.Transform transform) { }
    public java.lang.Object setStipple(java.lang.Object stipplePattern, java.lang.Object stippleFactor) { return null; }
    public void setStippleScaleFactor(java.lang.Object stippleScaleFactor) {  }
    public void setUserData(java.lang.Object userData) {  }
}
