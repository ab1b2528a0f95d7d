/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.PerGroupPolylines (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class PerGroupPolylines {
    public PerGroupPolylines() { }
    public java.util.Collection values() { return null; }
}
