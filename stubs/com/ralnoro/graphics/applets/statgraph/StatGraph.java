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
    public void addNamedAxis(java.lang.String a0, com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis a1) {  }
    public void addNamedGraph(java.lang.String a0, com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay a1) {  }
    public static boolean checkVariable(java.lang.String a0, java.lang.Object a1, java.lang.Class a2, boolean a3) { return false; }
    public static boolean checkVariable(java.lang.String a0, java.lang.Object a1, java.lang.Class a2, int a3, boolean a4, boolean a5) { return false; }
    public static boolean checkVariable(java.lang.String a0, java.lang.Object a1, java.lang.Object a2, java.lang.Object a3, java.lang.Object a4) { return false; }
    public static int getAttributeType(org.w3c.dom.Element a0, java.lang.String a1) { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel getData(java.lang.String a0) { return null; }
    public static java.lang.String getDataName(java.lang.String a0) { return null; }
    public java.lang.Object getDiscreteAttrVar(java.lang.String a0) { return null; }
    public static int getExtraPadding() { return 0; }
    public static java.awt.FontMetrics getFontMetrics(java.lang.Object a0) { return null; }
    public static int getGapScaleFactor() { return 0; }
    public java.lang.Object getGapShrinkageScale() { return null; }
    public static java.awt.Graphics getGraphics() { return null; }
    public static int getMarkerEdgeWidth(double a0, int a1) { return 0; }
    public static com.ralnoro.graphics.util.gtk.StringVariable getOLAPLevelVar(java.lang.Object a0, short a1) { return null; }
    public static com.ralnoro.graphics.util.gtk.NumericVariable getOLAPMeasureVar(com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD a0, short a1) { return null; }
    public java.lang.Object getObjectFromElement(org.w3c.dom.Element a0) { return null; }
    public static org.w3c.dom.Element getOptionAttrsElement(org.w3c.dom.Element a0, java.lang.String a1) { return null; }
    public java.lang.Object getRangeAttrVar(java.lang.String a0) { return null; }
    public java.lang.Object getSAWeightMap() { return null; }
    public static double getStippleScaleFactor() { return 0; }
    public static java.lang.String getVarID(java.lang.String a0) { return null; }
    public static boolean isBundleAttributeFixed(org.w3c.dom.Element a0, java.lang.String a1, java.lang.String a2) { return false; }
    public static boolean isLineThickness(java.lang.String a0) { return false; }
    public static boolean isNumber(java.lang.String a0) { return false; }
    public static boolean isOLAP() { return false; }
    public boolean isSALabeling() { return false; }
    public static boolean isValidVar(java.lang.String a0) { return false; }
    public static boolean mapMarkerRoles(com.ralnoro.graphics.applets.statgraph.StatGraph a0, org.w3c.dom.Element a1, com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap a2, org.w3c.dom.Element a3, java.lang.String a4, int a5, boolean a6, com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel a7, java.lang.Object a8) { return false; }
    public static java.awt.Color parseAttrColor(java.lang.String a0, com.ralnoro.graphics.applets.statgraph.StatGraph a1, org.w3c.dom.Element a2) { return null; }
    public static void parseBorderOpts(com.ralnoro.graphics.applets.statgraph.StatGraph a0, java.lang.Object a1, org.w3c.dom.Element a2, java.lang.Object a3) {  }
    public static com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder parseColorModelOpt(byte a0, com.ralnoro.graphics.applets.statgraph.StatGraph a1, org.w3c.dom.Element a2, com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCScatterOverlay a3) { return null; }
    public static void parseDataSkinOpt(com.ralnoro.graphics.applets.statgraph.StatGraph a0, org.w3c.dom.Element a1, java.lang.Object a2) {  }
    public static boolean parseDisplayMarkers(org.w3c.dom.Element a0) { return false; }
    public static double[] parseDoubleValueList(org.w3c.dom.Element a0, java.lang.String a1, boolean a2) { return null; }
    public static void parseFillAttrs(com.ralnoro.graphics.applets.statgraph.StatGraph a0, org.w3c.dom.Element a1, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs a2) {  }
    public static void parseLineAttrs(com.ralnoro.graphics.applets.statgraph.StatGraph a0, org.w3c.dom.Element a1, java.lang.Object a2) {  }
    public static int[] parseList2Int(java.lang.String a0) { return null; }
    public static java.lang.String[] parseList2String(java.lang.String a0) { return null; }
    public static void parseMarkerAttrs(com.ralnoro.graphics.applets.statgraph.StatGraph a0, org.w3c.dom.Element a1, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs a2) {  }
    public static boolean parseMarkerColorGroup(com.ralnoro.graphics.applets.statgraph.StatGraph a0, org.w3c.dom.Element a1, com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap a2, com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel a3, com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCScatterOverlay a4) { return false; }
    public static java.lang.String[] parseStringValueList(org.w3c.dom.Element a0, java.lang.String a1) { return null; }
    public static void parseTextAttrs(com.ralnoro.graphics.applets.statgraph.StatGraph a0, org.w3c.dom.Element a1, java.lang.Object a2) {  }
    public static java.lang.Object parseThirdPartyComponent(com.ralnoro.graphics.applets.statgraph.StatGraph a0, org.w3c.dom.Element a1) { return null; }
    public static void parseURLOpt(org.w3c.dom.Element a0, com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel a1, com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap a2, java.lang.Object a3) {  }
    public static void printDebug(java.lang.Object a0) {  }
    public static void printError(java.lang.String a0) {  }
    public static java.lang.Object printError(java.lang.String a0, boolean a1) { return null; }
    public void printNote(java.lang.Object a0) {  }
    public static void printNote(java.lang.String a0) {  }
    public static void printNote(java.lang.String a0, boolean a1) {  }
    public static void printOptionError(java.lang.String a0, java.lang.String a1) {  }
    public static void printWarning(java.lang.String a0) {  }
    public void removeNamedGraph(java.lang.Object a0) {  }
    public void removeObjectFromElement(org.w3c.dom.Element a0) {  }
    public static java.lang.Object roundToNextHundreds(int a0) { return null; }
    public int scaleLineThickness(int a0) { return 0; }
    public static void setSystemLocale() {  }
    public int unit2GapThickness(java.lang.String a0) { return 0; }
    public int unit2MarkerSize(java.lang.Object a0) { return 0; }
}
