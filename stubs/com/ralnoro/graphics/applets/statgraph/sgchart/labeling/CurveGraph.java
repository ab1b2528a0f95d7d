/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.labeling;

public class CurveGraph {
    public static double rotationAngle;
    public CurveGraph() { }
    public static int closestAxis(int x, int y, java.awt.Polygon px, java.awt.Polygon px2, java.awt.Polygon py, java.awt.Polygon py2) { return 0; }
    public static void getPartitions(java.awt.Rectangle bounds, java.awt.Polygon px, java.awt.Polygon px2, java.awt.Polygon py, java.awt.Polygon py2) {  }
}
