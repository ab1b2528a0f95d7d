/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.Circle (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class Circle {
    public com.ralnoro.awt.Color color;
    public com.ralnoro.graphics.util.gtk.gl.EdgeColor edgeColor;
    public com.ralnoro.graphics.util.gtk.gl.EdgeOn edgeOn;
    public com.ralnoro.graphics.util.gtk.gl.FillOn fillOn;
    public com.ralnoro.graphics.util.gtk.gl.Precision precision;
    public com.ralnoro.graphics.util.gtk.gl.Radius radius;
    public com.ralnoro.graphics.util.gtk.gl.Transform transform;
    public Circle() { }
    public void render(com.ralnoro.graphics.util.gtk.ABuildAction buildAction) throws com.ralnoro.graphics.util.gtk.MissingValueException {  }
}
