/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.LabelIn (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

public class LabelIn {
    public LabelIn() { }
    public void connectFrom(com.ralnoro.graphics.util.gtk.StringVector source) {  }
}
