/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.labeling.Graph (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.labeling;

public class Graph {
    public Graph() { }
    public void addObstacle(java.lang.Object obstacle) {  }
    public static void addObstaclePoint(java.awt.geom.GeneralPath obstacle, int x, int y) {  }
}
