/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.Image (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class Image {
    public com.ralnoro.graphics.util.gtk.gl.HorizontalJustification horizontalJustification;
    public com.ralnoro.graphics.util.gtk.gl.Transform transform;
    public com.ralnoro.graphics.util.gtk.gl.VerticalJustification verticalJustification;
    public com.ralnoro.graphics.util.gtk.gl.Visibility visibility;
    public Image() { }
}
