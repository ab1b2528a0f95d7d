/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.BlockParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class BlockParser {
    public BlockParser() { }
    public static com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay load(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem) { return null; }
}
