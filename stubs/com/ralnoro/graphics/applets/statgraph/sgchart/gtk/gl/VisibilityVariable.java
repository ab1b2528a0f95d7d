package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.VisibilityVariable (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class VisibilityVariable {
    public VisibilityVariable() { }
}
