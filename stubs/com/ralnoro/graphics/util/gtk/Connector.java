/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.Connector (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class Connector {
    public Connector() { }
    public Connector(com.ralnoro.graphics.util.gtk.gl.Transform transform) { }
}
