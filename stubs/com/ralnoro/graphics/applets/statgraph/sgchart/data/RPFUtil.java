/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.data;

public class RPFUtil {
    public RPFUtil() { }
    public static java.lang.Object applyConditionalHiliting(com.ralnoro.graphics.applets.statgraph.sgchart.data.SrcModel srcModel, com.ralnoro.graphics.util.gtk.VariableProcessor processor, int value) { return null; }
    public static int getCalloutTagHeight() { return 0; }
    public static int getCalloutTagWidth() { return 0; }
    public static com.ralnoro.graphics.util.gtk.gl.Image newTagElement(int index, boolean flag, java.awt.Component component) { return null; }
}
