/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.AnnotateParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class AnnotateParser {
    public AnnotateParser() { }
    public static com.ralnoro.graphics.anno.AbstractAnno load(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem, java.lang.Object container) { return null; }
}
