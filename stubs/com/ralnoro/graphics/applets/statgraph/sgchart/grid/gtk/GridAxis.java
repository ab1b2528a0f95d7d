package com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class GridAxis {
    public GridAxis() { }
}
