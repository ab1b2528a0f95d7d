/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.labeling.SALabeling (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.labeling;

public class SALabeling {
    public SALabeling() { }
    public static double getWeight(java.lang.Object weightMap, java.lang.String name) { return 0; }
}
