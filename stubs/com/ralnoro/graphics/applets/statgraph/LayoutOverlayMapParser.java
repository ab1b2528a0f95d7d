/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.LayoutOverlayMapParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class LayoutOverlayMapParser {
    public LayoutOverlayMapParser() { }
    public static java.lang.Object load(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem) { return null; }
}
