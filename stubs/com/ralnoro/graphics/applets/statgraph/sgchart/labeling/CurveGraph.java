/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.labeling;

public class CurveGraph {
    public static double rotationAngle;
    public CurveGraph() { }
    public static int closestAxis(int a0, int a1, java.awt.Polygon a2, java.awt.Polygon a3, java.awt.Polygon a4, java.awt.Polygon a5) { return 0; }
    public static void getPartitions(java.awt.Rectangle a0, java.awt.Polygon a1, java.awt.Polygon a2, java.awt.Polygon a3, java.awt.Polygon a4) {  }
}
