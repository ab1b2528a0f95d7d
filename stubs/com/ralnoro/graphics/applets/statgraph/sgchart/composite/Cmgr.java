/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.composite.Cmgr (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class Cmgr {
    public java.lang.Object x2Rotated;
    public java.lang.Object xRotated;
    public Cmgr() { }
    public void addLayout(com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayout layout) {  }
    public void setInnerMargin(java.awt.Insets margin) {  }
}
