/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Stmt (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

public class Stmt {
    public Stmt() { }
    public java.lang.Object equalsIgnoreCase(java.lang.String anotherString) { return null; }
}
