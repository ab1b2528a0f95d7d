/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.X (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

public class X {
    public X() { }
    public void connectFrom(java.lang.Object source) {  }
    public double getValue(int index) { return 0; }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction initAction) {  }
}
