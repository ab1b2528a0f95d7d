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
    public void addAttrVar(java.lang.String name, java.lang.Object variable) {  }
    public void addCHPipe(java.lang.Object pipe) {  }
    public void addCRDWhereClause(com.ralnoro.graphics.util.gtk.VariableProcessor processor) {  }
    public void addCustomTips(com.ralnoro.graphics.util.gtk.VariableProcessor processor) {  }
    public void addRole(java.lang.Object variable, java.lang.Object role) {  }
    public void addTooltip(com.ralnoro.graphics.util.gtk.VariableProcessor processor, java.lang.String role) {  }
    public void addTooltip(com.ralnoro.graphics.util.gtk.VariableProcessor processor, java.lang.String role, com.ralnoro.graphics.util.gtk.Probe probe) {  }
    public void addVarToVP(com.ralnoro.graphics.util.gtk.VariableProcessor processor, java.lang.Object variable) {  }
    public java.awt.Color applyDataTransparency(java.awt.Color color, double transparency) { return null; }
    public java.awt.Color applyDataTransparency(java.awt.Color color, java.lang.Object transparency) { return null; }
    public java.awt.Color applyDataTransparency(java.lang.Object color) { return null; }
    public java.lang.Object applyDataTransparency(java.lang.Object color, java.lang.Object transparency) { return null; }
    public static java.awt.Color applyTransparency(java.awt.Color color, java.lang.Object transparency) { return null; }
    public void applyWhereClause(com.ralnoro.graphics.util.gtk.Variable[] whereClause) {  }
    public com.ralnoro.graphics.util.gtk.StringVectorVariable connectCategory(short role, java.lang.Object missingOn) { return null; }
    public com.ralnoro.graphics.util.gtk.Variable connectRaw(short role) { return null; }
    public void draw(java.awt.Graphics g) {  }
    public void drawNoneClipped(java.awt.Graphics g) {  }
    public void fireRangeEvent(byte dimension, com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange oldRange, com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange newRange) {  }
    public double getAttrTransparency(java.lang.Object attr) { return 0; }
    public com.ralnoro.graphics.common.attrmap.AttrMapper getAttrVarMapper(java.lang.String name) { return null; }
    public com.ralnoro.graphics.util.gtk.BooleanVector getCHPipe(int index) { return null; }
    public int getCurveLabelSplitJustify() { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange getDataRange(byte dimension) { return null; }
    public double getDataTransparency() { return 0; }
    public com.ralnoro.graphics.util.gtk.GTKFormat getFormat(int role) { return null; }
    public java.lang.Object getID() { return null; }
    public java.lang.Object getInitialHideLabelObs() { return null; }
    public java.awt.Insets getInitialInnerMargin() { return null; }
    public java.lang.Object getLabel(short role) { return null; }
    public java.lang.String[] getLabels(byte dimension) { return null; }
    public java.lang.String getLegendLabel() { return null; }
    public java.awt.Image getLegendSkinImage(com.ralnoro.graphics.util.gtk.gl.NetworkRoot root, java.lang.Object skinType) { return null; }
    public int[] getMarkerShapes() { return null; }
    public double getMaximumIntervalSize(double minInterval, com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder encoder, boolean estimate) { return 0; }
    public double getMinimumInterval(short role) { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD getModel() { return null; }
    public int getNumCHPipes() { return 0; }
    public int getOverlayJustification() { return 0; }
    public int getOverlayPosition() { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout getPointLabelLayout() { return null; }
    public java.awt.Insets getPreferredInnerMargin() { return null; }
    public com.ralnoro.graphics.util.gtk.StringVectorVariable getRangeLabelVariable(com.ralnoro.graphics.util.attrmap.RangeColorMapper mapper, short role) { return null; }
    public java.lang.String[] getRawUniqueValues(short role) { return null; }
    public java.awt.Image getRectangularSkinImage(com.ralnoro.graphics.util.gtk.gl.NetworkRoot root, java.lang.Object skinType, boolean flag) { return null; }
    public int[] getRefList() { return null; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata getRoleMetadata(java.lang.String roleName) { return null; }
    public int[] getSelection() { return null; }
    public java.lang.Object getSkinType() { return null; }
    public java.lang.String getStmt() { return null; }
    public int getTextHeight(java.awt.FontMetrics fm, java.lang.String text) { return 0; }
    public int getTextWidth(java.awt.FontMetrics fm, java.lang.String text) { return 0; }
    public static java.lang.Object getTopLevelValue(java.lang.String value) { return null; }
    public java.lang.Object[] getUniqueCategoryValues(short role) { return null; }
    public java.lang.String[] getUniqueCategoryValues(short role, java.lang.Object missingOn) { return null; }
    public java.lang.String[] getUniqueGroupValues(short role) { return null; }
    public java.lang.String[] getUniqueGroupValues(short role, int order) { return null; }
    public java.lang.String[] getUniqueValues(short role) { return null; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.overlays.XAxis getXAxis() { return null; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.overlays.YAxis getYAxis() { return null; }
    public boolean hasAttrVar(java.lang.String name) { return false; }
    public void hidePointLabels(java.lang.Object indices) {  }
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
    public java.awt.Image[] loadLegendPixelBenderImages(com.ralnoro.graphics.util.gtk.gl.NetworkRoot root, boolean skinType, int value) { return null; }
    public java.awt.Image[] loadLegendPixelBenderImages(com.ralnoro.graphics.util.gtk.gl.NetworkRoot root, int skinType, int value) { return null; }
    protected java.awt.Image loadLegendSkinImage() { return null; }
    public java.lang.Object loadPixelBenderImages(com.ralnoro.graphics.util.gtk.gl.NetworkRoot root, java.lang.Object skinType, int value) { return null; }
    public java.lang.Object makeCurveLabelHJustification(java.lang.Object justification) { return null; }
    public java.lang.Object makeCurveLabelXOffset(java.lang.Object offset, java.lang.Object justification, int lineCount) { return null; }
    public java.lang.String makeMultiLineLabel(java.lang.Object lines, boolean flag) { return null; }
    public com.ralnoro.graphics.util.gtk.NumericPipe makeOffsetCalculator(double offset, java.lang.Object mapper) { return null; }
    public java.lang.Object makeSplitLabelHJustification(java.lang.Object value, java.lang.Object splitJustify) { return null; }
    public java.lang.Object makeSplitLabelXOffset(java.lang.Object offset, java.lang.Object justification, java.lang.Object splitWidth, java.lang.Object labelCount, java.lang.Object splitJustify) { return null; }
    public void reconnect() {  }
    public void removeAttrVar(java.lang.String name) {  }
    public void setBottomReservedSpace(int space) {  }
    public void setComponentSize(java.lang.Object width, java.lang.Object height) {  }
    public void setContextName(java.lang.String contextName) {  }
    public void setDataSelectable(boolean selectable) {  }
    public void setDataTransparency(double transparency) {  }
    public void setDiscreteX(boolean discrete) {  }
    public void setDiscreteY(boolean discrete) {  }
    public void setEncoder(byte dimension, com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder encoder) {  }
    public void setFormat(com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange range, int role) {  }
    public void setInitialHideLabelObs(int[] obs) {  }
    public void setLegendLabel(java.lang.String label) {  }
    public void setMissingGroupOn(boolean on) {  }
    public void setModel(com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD model) {  }
    public void setName(java.lang.String name) {  }
    public void setOverlayJustification(int justification) {  }
    public void setPointLabelLayout(com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout layout) {  }
    public void setPrimary(boolean primary) {  }
    public void setScaleMarkers(boolean scale) {  }
    public void setSelection(java.lang.Object selection) {  }
    public void setSkinType(int skinType) {  }
    public void setStmt(java.lang.String stmt) {  }
    public void setTipRoleMap(java.util.HashMap roleMap) {  }
    public void setTopReservedSpace(int space) {  }
    public void setXAxis(java.lang.String axis) {  }
    public void setYAxis(java.lang.String axis) {  }
    public com.ralnoro.graphics.util.gtk.StringVariable splitCurveLabelVariable(com.ralnoro.graphics.util.gtk.Variable variable, java.awt.FontMetrics fm, boolean flag) { return null; }
    public java.lang.String[] splitCurveLabels(java.lang.String[] labels, java.lang.Object fm, boolean flag) { return null; }
    public java.lang.Object splitJustifyToGTKJustify(java.lang.Object splitJustify) { return null; }
    public java.lang.Object splitLabel(java.lang.String label, boolean splitAlways, double splitWidth, java.lang.Object splitCharDrop, java.lang.Object splitChar, java.awt.FontMetrics fm) { return null; }
    public void updateNetworkElements() {  }
}
