/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.EntryConcatParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class EntryConcatParser {
    public EntryConcatParser() { }
    public static void load(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem, javax.swing.JComponent entry, java.lang.Object container, int index) {  }
}
