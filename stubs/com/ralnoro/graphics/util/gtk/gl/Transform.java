/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.Transform (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class Transform extends com.ralnoro.graphics.util.gtk.ATransform {
    public com.ralnoro.graphics.util.gtk.gl.TranslateX translateX;
    public com.ralnoro.graphics.util.gtk.gl.TranslateY translateY;
    public Transform() { }
}
