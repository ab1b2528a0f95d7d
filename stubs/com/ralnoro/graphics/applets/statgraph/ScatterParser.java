/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.ScatterParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class ScatterParser {
    public ScatterParser() { }
    public static boolean checkIndexColumn(com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel a0, int a1, java.lang.String a2, java.lang.String a3) { return false; }
    public static com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay load(com.ralnoro.graphics.applets.statgraph.StatGraph a0, org.w3c.dom.Element a1) { return null; }
    public static void parseCurveLabelSplitting(com.ralnoro.graphics.applets.statgraph.StatGraph a0, com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCReferenceLineOverlay a1, org.w3c.dom.Element a2) {  }
    public static void parseDataLabelSplitting(com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBoxParmOverlay a0, org.w3c.dom.Element a1) {  }
}
