/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class LayoutDataLatticeParser {
    public LayoutDataLatticeParser() { }
    public static java.lang.String load(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem) { return null; }
    public static java.lang.String load(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem, boolean flag) { return null; }
}
