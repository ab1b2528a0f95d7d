/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.AnnotateParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class AnnotateParser {
    public AnnotateParser() { }
    public static com.ralnoro.graphics.anno.AbstractAnno load(com.ralnoro.graphics.applets.statgraph.StatGraph a0, org.w3c.dom.Element a1, java.lang.Object a2) { return null; }
}
