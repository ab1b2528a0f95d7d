/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

public class Overlay {
    public com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay Overlay;
    public static int SPLIT_JUSTIFY_AUTO;
    public double bottomReservedSpace;
    public double compHeight;
    public double compWidth;
    public boolean curveLabelSplit;
    public java.lang.Object curveLabelSplitChar;
    public java.lang.Object curveLabelSplitCharDrop;
    public java.lang.Object curveLabelSplitJustify;
    public boolean dataLabelSplit;
    public java.lang.Object dataLabelSplitChar;
    public java.lang.Object dataLabelSplitCharDrop;
    public int dataLabelSplitJustify;
    public double dataTransparency;
    public boolean discreteX;
    public boolean discreteY;
    public double extrusionDepth;
    public com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HiliteNetworkRoot hiliteNetworkRoot;
    public com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HiliteProcessor hiliteProcessor;
    public java.lang.Object labelVisibleVar;
    public double leftReservedSpace;
    public java.lang.String legendLabel;
    public boolean missingCategoryOn;
    public boolean missingGroupOn;
    public com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD model;
    public java.lang.Object name;
    public boolean needConnect;
    public boolean numericDiscreteX;
    public boolean numericDiscreteY;
    public java.lang.Object pixelBenderImages;
    public com.ralnoro.graphics.applets.statgraph.sgchart.overlays.PlLayout plLayout;
    public com.ralnoro.graphics.util.gtk.Probe probe;
    public java.lang.Object probeID;
    public java.lang.Object probeIDLabel;
    public com.ralnoro.graphics.applets.statgraph.sgchart.overlays.RcList rcList;
    public double rightReservedSpace;
    public boolean scaleMarkers;
    public java.lang.Object selectionColor;
    public int skinType;
    public com.ralnoro.graphics.applets.statgraph.sgchart.overlays.TipRoleMap tipRoleMap;
    public boolean tooltipEnabled;
    public double topReservedSpace;
    public java.lang.Object whereRoles;
    public boolean xUnionAllPages;
    public boolean yUnionAllPages;
    public Overlay() { }
    public void addAttrVar(java.lang.String a0, java.lang.Object a1) {  }
    public void addCHPipe(java.lang.Object a0) {  }
    public void addCRDWhereClause(com.ralnoro.graphics.util.gtk.VariableProcessor a0) {  }
    public void addCustomTips(com.ralnoro.graphics.util.gtk.VariableProcessor a0) {  }
    public void addRole(java.lang.Object a0, java.lang.Object a1) {  }
    public void addTooltip(com.ralnoro.graphics.util.gtk.VariableProcessor a0, java.lang.String a1) {  }
    public void addTooltip(com.ralnoro.graphics.util.gtk.VariableProcessor a0, java.lang.String a1, com.ralnoro.graphics.util.gtk.Probe a2) {  }
    public void addVarToVP(com.ralnoro.graphics.util.gtk.VariableProcessor a0, java.lang.Object a1) {  }
    public java.awt.Color applyDataTransparency(java.awt.Color a0, double a1) { return null; }
    public java.awt.Color applyDataTransparency(java.awt.Color a0, java.lang.Object a1) { return null; }
    public java.awt.Color applyDataTransparency(java.lang.Object a0) { return null; }
    public java.lang.Object applyDataTransparency(java.lang.Object a0, java.lang.Object a1) { return null; }
    public static java.awt.Color applyTransparency(java.awt.Color a0, java.lang.Object a1) { return null; }
    public void applyWhereClause(com.ralnoro.graphics.util.gtk.Variable[] a0) {  }
    public com.ralnoro.graphics.util.gtk.StringVectorVariable connectCategory(short a0, java.lang.Object a1) { return null; }
    public com.ralnoro.graphics.util.gtk.Variable connectRaw(short a0) { return null; }
    public void draw(java.awt.Graphics a0) {  }
    public void drawNoneClipped(java.awt.Graphics a0) {  }
    public void fireRangeEvent(byte a0, com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange a1, com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange a2) {  }
    public double getAttrTransparency(java.lang.Object a0) { return 0; }
    public com.ralnoro.graphics.common.attrmap.AttrMapper getAttrVarMapper(java.lang.String a0) { return null; }
    public com.ralnoro.graphics.util.gtk.BooleanVector getCHPipe(int a0) { return null; }
    public int getCurveLabelSplitJustify() { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange getDataRange(byte a0) { return null; }
    public double getDataTransparency() { return 0; }
    public com.ralnoro.graphics.util.gtk.GTKFormat getFormat(int a0) { return null; }
    public java.lang.Object getID() { return null; }
    public java.lang.Object getInitialHideLabelObs() { return null; }
    public java.awt.Insets getInitialInnerMargin() { return null; }
    public java.lang.Object getLabel(short a0) { return null; }
    public java.lang.String[] getLabels(byte a0) { return null; }
    public java.lang.String getLegendLabel() { return null; }
    public java.awt.Image getLegendSkinImage(com.ralnoro.graphics.util.gtk.gl.NetworkRoot a0, java.lang.Object a1) { return null; }
    public int[] getMarkerShapes() { return null; }
    public double getMaximumIntervalSize(double a0, com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder a1, boolean a2) { return 0; }
    public double getMinimumInterval(short a0) { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD getModel() { return null; }
    public int getNumCHPipes() { return 0; }
    public int getOverlayJustification() { return 0; }
    public int getOverlayPosition() { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout getPointLabelLayout() { return null; }
    public java.awt.Insets getPreferredInnerMargin() { return null; }
    public com.ralnoro.graphics.util.gtk.StringVectorVariable getRangeLabelVariable(com.ralnoro.graphics.util.attrmap.RangeColorMapper a0, short a1) { return null; }
    public java.lang.String[] getRawUniqueValues(short a0) { return null; }
    public java.awt.Image getRectangularSkinImage(com.ralnoro.graphics.util.gtk.gl.NetworkRoot a0, java.lang.Object a1, boolean a2) { return null; }
    public int[] getRefList() { return null; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata getRoleMetadata(java.lang.String a0) { return null; }
    public int[] getSelection() { return null; }
    public java.lang.Object getSkinType() { return null; }
    public java.lang.String getStmt() { return null; }
    public int getTextHeight(java.awt.FontMetrics a0, java.lang.String a1) { return 0; }
    public int getTextWidth(java.awt.FontMetrics a0, java.lang.String a1) { return 0; }
    public static java.lang.Object getTopLevelValue(java.lang.String a0) { return null; }
    public java.lang.Object[] getUniqueCategoryValues(short a0) { return null; }
    public java.lang.String[] getUniqueCategoryValues(short a0, java.lang.Object a1) { return null; }
    public java.lang.String[] getUniqueGroupValues(short a0) { return null; }
    public java.lang.String[] getUniqueGroupValues(short a0, int a1) { return null; }
    public java.lang.String[] getUniqueValues(short a0) { return null; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.overlays.XAxis getXAxis() { return null; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.overlays.YAxis getYAxis() { return null; }
    public boolean hasAttrVar(java.lang.String a0) { return false; }
    public void hidePointLabels(java.lang.Object a0) {  }
    public boolean isConditionalHilited() { return false; }
    public boolean isCurveLabelSplit() { return false; }
    public boolean isDataSelectable() { return false; }
    public boolean isDiscreteX() { return false; }
    public boolean isDiscreteY() { return false; }
    public boolean isExtrudedOverlay() { return false; }
    public boolean isHighlight() { return false; }
    public boolean isInnerMarginOverlay() { return false; }
    public boolean isMissingGroupOn() { return false; }
    public boolean isPrimary() { return false; }
    public boolean isVisible() { return false; }
    protected java.awt.Image[] loadLegendPixelBenderImages() { return null; }
    public java.awt.Image[] loadLegendPixelBenderImages(com.ralnoro.graphics.util.gtk.gl.NetworkRoot a0, boolean a1, int a2) { return null; }
    public java.awt.Image[] loadLegendPixelBenderImages(com.ralnoro.graphics.util.gtk.gl.NetworkRoot a0, int a1, int a2) { return null; }
    protected java.awt.Image loadLegendSkinImage() { return null; }
    public java.lang.Object loadPixelBenderImages(com.ralnoro.graphics.util.gtk.gl.NetworkRoot a0, java.lang.Object a1, int a2) { return null; }
    public java.lang.Object makeCurveLabelHJustification(java.lang.Object a0) { return null; }
    public java.lang.Object makeCurveLabelXOffset(java.lang.Object a0, java.lang.Object a1, int a2) { return null; }
    public java.lang.String makeMultiLineLabel(java.lang.Object a0, boolean a1) { return null; }
    public com.ralnoro.graphics.util.gtk.NumericPipe makeOffsetCalculator(double a0, java.lang.Object a1) { return null; }
    public java.lang.Object makeSplitLabelHJustification(java.lang.Object a0, java.lang.Object a1) { return null; }
    public java.lang.Object makeSplitLabelXOffset(java.lang.Object a0, java.lang.Object a1, java.lang.Object a2, java.lang.Object a3, java.lang.Object a4) { return null; }
    public void reconnect() {  }
    public void removeAttrVar(java.lang.String a0) {  }
    public void setBottomReservedSpace(int a0) {  }
    public void setComponentSize(java.lang.Object a0, java.lang.Object a1) {  }
    public void setContextName(java.lang.String a0) {  }
    public void setDataSelectable(boolean a0) {  }
    public void setDataTransparency(double a0) {  }
    public void setDiscreteX(boolean a0) {  }
    public void setDiscreteY(boolean a0) {  }
    public void setEncoder(byte a0, com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder a1) {  }
    public void setFormat(com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange a0, int a1) {  }
    public void setInitialHideLabelObs(int[] a0) {  }
    public void setLegendLabel(java.lang.String a0) {  }
    public void setMissingGroupOn(boolean a0) {  }
    public void setModel(com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD a0) {  }
    public void setName(java.lang.String a0) {  }
    public void setOverlayJustification(int a0) {  }
    public void setPointLabelLayout(com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout a0) {  }
    public void setPrimary(boolean a0) {  }
    public void setScaleMarkers(boolean a0) {  }
    public void setSelection(java.lang.Object a0) {  }
    public void setSkinType(int a0) {  }
    public void setStmt(java.lang.String a0) {  }
    public void setTipRoleMap(java.util.HashMap a0) {  }
    public void setTopReservedSpace(int a0) {  }
    public void setXAxis(java.lang.String a0) {  }
    public void setYAxis(java.lang.String a0) {  }
    public com.ralnoro.graphics.util.gtk.StringVariable splitCurveLabelVariable(com.ralnoro.graphics.util.gtk.Variable a0, java.awt.FontMetrics a1, boolean a2) { return null; }
    public java.lang.String[] splitCurveLabels(java.lang.String[] a0, java.lang.Object a1, boolean a2) { return null; }
    public java.lang.Object splitJustifyToGTKJustify(java.lang.Object a0) { return null; }
    public java.lang.Object splitLabel(java.lang.String a0, boolean a1, double a2, java.lang.Object a3, java.lang.Object a4, java.awt.FontMetrics a5) { return null; }
    public void updateNetworkElements() {  }
}
