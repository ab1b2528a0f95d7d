/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.GraphComponentParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class GraphComponentParser {
    public GraphComponentParser() { }
    public static void load(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem, java.lang.Object object, java.lang.Object container) {  }
}
