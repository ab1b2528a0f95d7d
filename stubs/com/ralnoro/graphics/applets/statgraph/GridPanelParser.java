/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.GridPanelParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class GridPanelParser {
    public GridPanelParser() { }
    public static void load(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem, com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel grid, java.lang.Object container) {  }
}
