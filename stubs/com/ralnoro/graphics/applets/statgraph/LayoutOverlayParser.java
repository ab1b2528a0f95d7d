/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class LayoutOverlayParser {
    public LayoutOverlayParser() { }
    public static boolean isIndexVarAssigned(com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD crd) { return false; }
    public static void parseGraphOpts(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem, java.lang.Object overlay) {  }
    public static void parseWhere(com.ralnoro.graphics.applets.statgraph.StatGraph graph, com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD crd, java.lang.Object plot) {  }
    public static void setDiscreteEncoder(com.ralnoro.graphics.applets.statgraph.StatGraph graph, com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBoxParmOverlay overlay, byte dim) {  }
    public static void setDiscreteEncoder(com.ralnoro.graphics.applets.statgraph.StatGraph graph, com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCScatterOverlay overlay, byte dim, double transparency, boolean grouped) {  }
}
