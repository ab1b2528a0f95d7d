/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class LayoutOverlayParser {
    public LayoutOverlayParser() { }
    public static boolean isIndexVarAssigned(com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD a0) { return false; }
    public static void parseGraphOpts(com.ralnoro.graphics.applets.statgraph.StatGraph a0, org.w3c.dom.Element a1, java.lang.Object a2) {  }
    public static void parseWhere(com.ralnoro.graphics.applets.statgraph.StatGraph a0, com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD a1, java.lang.Object a2) {  }
    public static void setDiscreteEncoder(com.ralnoro.graphics.applets.statgraph.StatGraph a0, com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBoxParmOverlay a1, byte a2) {  }
    public static void setDiscreteEncoder(com.ralnoro.graphics.applets.statgraph.StatGraph a0, com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCScatterOverlay a1, byte a2, double a3, boolean a4) {  }
}
