/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.NeedleParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class NeedleParser {
    public NeedleParser() { }
    public static com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay load(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem) { return null; }
}
