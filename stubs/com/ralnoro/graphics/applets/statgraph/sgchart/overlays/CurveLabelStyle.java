/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.overlays.CurveLabelStyle (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

public class CurveLabelStyle {
    public CurveLabelStyle() { }
    public java.awt.Font getFont() { return null; }
}
