/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.ReferenceLineParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class ReferenceLineParser {
    public ReferenceLineParser() { }
    public static com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay load(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem, int curveLabelPosition) { return null; }
}
