/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.StatGraph (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class StatGraph {
    public static int MPC;
    public static final boolean VGF = false;
    public java.lang.Object allWhereExpressions;
    public com.ralnoro.graphics.applets.statgraph.AnnotationInBackList annotationInBackList;
    public com.ralnoro.graphics.applets.statgraph.AnnotationInFrontList annotationInFrontList;
    public boolean axisAntialiased;
    public java.lang.Object chartPopupMenu;
    public boolean dataAntialiased;
    public static double dataDPIScaleFactor;
    public static double dataSizeScaleFactor;
    public int discreteMax;
    public static double gapScaleFactor;
    public int groupMax;
    public int imagemapThreshold;
    public static boolean includeMissingDiscrete;
    public java.lang.Object isAutoSubpixel;
    public int labelingThreshold;
    public static java.lang.String missingCharacter;
    public static java.lang.String missingOption;
    public int pageNo;
    public java.lang.Object selectionListener;
    public boolean server;
    public com.ralnoro.graphics.styles.Size size;
    public com.ralnoro.graphics.styles.Style style;
    public static boolean useFontManager;
    public java.lang.String whereDataModelName;
    public java.lang.String whereExpression;
    public com.ralnoro.graphics.util.gtk.StringVariable[] whereVars;
    public boolean x2UnionAllPages;
    public boolean xAxisViewportEnabled;
    public boolean xUnionAllPages;
    public boolean y2UnionAllPages;
    public boolean yAxisViewportEnabled;
    public boolean yUnionAllPages;
    public StatGraph() { }
    public void addNamedAxis(java.lang.String name, com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis axis) {  }
    public void addNamedGraph(java.lang.String name, com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay overlay) {  }
    public static boolean checkVariable(java.lang.String role, java.lang.Object label, java.lang.Class type, boolean flag) { return false; }
    public static boolean checkVariable(java.lang.String role, java.lang.Object label, java.lang.Class type, int value, boolean a4, boolean a5) { return false; }
    public static boolean checkVariable(java.lang.String role, java.lang.Object label, java.lang.Object type, java.lang.Object value, java.lang.Object flag) { return false; }
    public static int getAttributeType(org.w3c.dom.Element elem, java.lang.String attribute) { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel getData(java.lang.String dataName) { return null; }
    public static java.lang.String getDataName(java.lang.String value) { return null; }
    public java.lang.Object getDiscreteAttrVar(java.lang.String value) { return null; }
    public static int getExtraPadding() { return 0; }
    public static java.awt.FontMetrics getFontMetrics(java.lang.Object font) { return null; }
    public static int getGapScaleFactor() { return 0; }
    public java.lang.Object getGapShrinkageScale() { return null; }
    public static java.awt.Graphics getGraphics() { return null; }
    public static int getMarkerEdgeWidth(double markerSize, int markerWeight) { return 0; }
    public static com.ralnoro.graphics.util.gtk.StringVariable getOLAPLevelVar(java.lang.Object source, short role) { return null; }
    public static com.ralnoro.graphics.util.gtk.NumericVariable getOLAPMeasureVar(com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD crd, short role) { return null; }
    public java.lang.Object getObjectFromElement(org.w3c.dom.Element elem) { return null; }
    public static org.w3c.dom.Element getOptionAttrsElement(org.w3c.dom.Element elem, java.lang.String name) { return null; }
    public java.lang.Object getRangeAttrVar(java.lang.String value) { return null; }
    public java.lang.Object getSAWeightMap() { return null; }
    public static double getStippleScaleFactor() { return 0; }
    public static java.lang.String getVarID(java.lang.String value) { return null; }
    public static boolean isBundleAttributeFixed(org.w3c.dom.Element elem, java.lang.String bundle, java.lang.String attribute) { return false; }
    public static boolean isLineThickness(java.lang.String value) { return false; }
    public static boolean isNumber(java.lang.String value) { return false; }
    public static boolean isOLAP() { return false; }
    public boolean isSALabeling() { return false; }
    public static boolean isValidVar(java.lang.String value) { return false; }
    public static boolean mapMarkerRoles(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem, com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap map, org.w3c.dom.Element markerElem, java.lang.String markerAttrs, int groupCol, boolean groupMapped, com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel model, java.lang.Object plot) { return false; }
    public static java.awt.Color parseAttrColor(java.lang.String attribute, com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem) { return null; }
    public static void parseBorderOpts(com.ralnoro.graphics.applets.statgraph.StatGraph graph, java.lang.Object container, org.w3c.dom.Element elem, java.lang.Object value) {  }
    public static com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder parseColorModelOpt(byte dim, com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem, com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCScatterOverlay plot) { return null; }
    public static void parseDataSkinOpt(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem, java.lang.Object plot) {  }
    public static boolean parseDisplayMarkers(org.w3c.dom.Element elem) { return false; }
    public static double[] parseDoubleValueList(org.w3c.dom.Element elem, java.lang.String name, boolean flag) { return null; }
    public static void parseFillAttrs(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs fillAttrs) {  }
    public static void parseLineAttrs(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem, java.lang.Object lineAttrs) {  }
    public static int[] parseList2Int(java.lang.String value) { return null; }
    public static java.lang.String[] parseList2String(java.lang.String value) { return null; }
    public static void parseMarkerAttrs(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs markerAttrs) {  }
    public static boolean parseMarkerColorGroup(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem, com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap map, com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel model, com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCScatterOverlay plot) { return false; }
    public static java.lang.String[] parseStringValueList(org.w3c.dom.Element elem, java.lang.String name) { return null; }
    public static void parseTextAttrs(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem, java.lang.Object textAttrs) {  }
    public static java.lang.Object parseThirdPartyComponent(com.ralnoro.graphics.applets.statgraph.StatGraph graph, org.w3c.dom.Element elem) { return null; }
    public static void parseURLOpt(org.w3c.dom.Element elem, com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel model, com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap map, java.lang.Object plot) {  }
    public static void printDebug(java.lang.Object message) {  }
    public static void printError(java.lang.String message) {  }
    public static java.lang.Object printError(java.lang.String message, boolean flag) { return null; }
    public void printNote(java.lang.Object message) {  }
    public static void printNote(java.lang.String message) {  }
    public static void printNote(java.lang.String message, boolean flag) {  }
    public static void printOptionError(java.lang.String option, java.lang.String value) {  }
    public static void printWarning(java.lang.String message) {  }
    public void removeNamedGraph(java.lang.Object plot) {  }
    public void removeObjectFromElement(org.w3c.dom.Element elem) {  }
    public static java.lang.Object roundToNextHundreds(int value) { return null; }
    public int scaleLineThickness(int thickness) { return 0; }
    public static void setSystemLocale() {  }
    public int unit2GapThickness(java.lang.String value) { return 0; }
    public int unit2MarkerSize(java.lang.Object value) { return 0; }
}
