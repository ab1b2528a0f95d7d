/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.EntryConcatParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class EntryConcatParser {
    public EntryConcatParser() { }
    public static void load(com.ralnoro.graphics.applets.statgraph.StatGraph a0, org.w3c.dom.Element a1, javax.swing.JComponent a2, java.lang.Object a3, int a4) {  }
}
