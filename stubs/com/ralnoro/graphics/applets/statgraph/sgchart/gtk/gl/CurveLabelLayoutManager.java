/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayoutManager (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

public class CurveLabelLayoutManager extends com.ralnoro.graphics.applets.statgraph.sgchart.composite.Cmgr {
    public CurveLabelLayoutManager() { }
    public CurveLabelLayoutManager(java.awt.Rectangle clipBounds, java.awt.Rectangle bounds) { }
}
