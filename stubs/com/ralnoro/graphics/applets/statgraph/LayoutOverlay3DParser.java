/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.LayoutOverlay3DParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class LayoutOverlay3DParser {
    public LayoutOverlay3DParser() { }
    public static java.lang.Object load(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem) { return null; }
}
