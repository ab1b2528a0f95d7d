/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.Candidate (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

public class Candidate {
    public Candidate() { }
    public void connectFrom(com.ralnoro.graphics.applets.statgraph.sgchart.gtk.NumericArrayVector source) {  }
}
