/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.ScatterParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class ScatterParser {
    public ScatterParser() { }
    public static boolean checkIndexColumn(com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel model, int col, java.lang.String option, java.lang.String colName) { return false; }
    public static com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay load(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem) { return null; }
    public static void parseCurveLabelSplitting(com.ralnoro.graphics.applets.statgraph.StatGraph graph, com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCReferenceLineOverlay line, org.w3c.dom.Element elem) {  }
    public static void parseDataLabelSplitting(com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBoxParmOverlay plot, org.w3c.dom.Element elem) {  }
}
