/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.LayoutOverlayEquatedParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class LayoutOverlayEquatedParser {
    public LayoutOverlayEquatedParser() { }
    public static java.lang.Object load(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem) { return null; }
    public static void parseAxisDisplay2Opts(java.lang.String value, com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis axis) {  }
}
