/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.Angle (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

public class Angle {
    public Angle() { }
    public void connectFrom(com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.Angle source) {  }
    public void setValue(int value) {  }
}
