/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.ClosestAxis (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

public class ClosestAxis {
    public ClosestAxis() { }
    public void connectFrom(com.ralnoro.graphics.util.gtk.IntegerVector source) {  }
}
