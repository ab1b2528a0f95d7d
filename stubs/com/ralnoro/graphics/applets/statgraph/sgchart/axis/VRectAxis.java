/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

public class VRectAxis {
    public static final int OFFSET_BY_AUTO = 0;
    public static final int OFFSET_BY_NUMBER = 0;
    public static final int OFFSET_BY_TICKVALUES = 0;
    public VRectAxis() { }
    public VRectAxis(byte dimension, boolean flag) { }
    public void drawLabels(java.awt.Graphics g) {  }
    public void drawTitle(java.awt.Graphics g) {  }
    public com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap getAxisLabelMap() { return null; }
    public java.lang.Object getAxisLegendFitPolicy() { return null; }
    public com.ralnoro.graphics.util.gtk.AxisStyle getAxisStyle() { return null; }
    public static double[] getBinTickList(com.ralnoro.graphics.applets.statgraph.sgchart.range.BinnedRange range) { return null; }
    public int getDimension() { return 0; }
    public java.lang.Object getDiscreteTicks() { return null; }
    public java.lang.Object getEncoder(byte dimension) { return null; }
    public java.lang.Object getEndCoverage() { return null; }
    public java.lang.String getFitPolicy() { return null; }
    public java.lang.Object getGridStyle() { return null; }
    public java.lang.Object getInputDataRange() { return null; }
    public int getLogTickIntervalStyle() { return 0; }
    public int getLogarithmBase() { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.axis.MajorInterval getMajorInterval() { return null; }
    public java.lang.Object getMaxOffsetBy() { return null; }
    public java.lang.Object getMinOffsetBy() { return null; }
    public java.lang.Object getMinorNum() { return null; }
    public int getOutputOrigin() { return 0; }
    public boolean getPrimary() { return false; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.axis.RectAxisParams getRectAxisParams() { return null; }
    public java.lang.Object getShortTitle() { return null; }
    public java.lang.Object getStartCoverage() { return null; }
    public java.lang.Object getTickLabelMaxDecimals() { return null; }
    public java.lang.Object getTickLabelMaxWidth() { return null; }
    public java.lang.Object getTickLabelPreferredDecimals() { return null; }
    public java.lang.Object getTickLabels() { return null; }
    public java.lang.Object getTickValueOrder() { return null; }
    public java.lang.Object getTickValuePriority() { return null; }
    public double[] getTicks() { return null; }
    public int getType() { return 0; }
    public java.lang.Object getUseTitle() { return null; }
    public java.lang.Object getUserEndOffset() { return null; }
    public java.lang.Object getUserStartOffset() { return null; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.axis.VTKAxis getVTKAxis() { return null; }
    public java.lang.Object getValueFormat() { return null; }
    public double getViewportMax() { return 0; }
    public double getViewportMin() { return 0; }
    public java.lang.Object isExtractScale() { return null; }
    public boolean isGridVisible() { return false; }
    public java.lang.Object isHonorFitStartegy() { return null; }
    public java.lang.Object isIntegerTicks() { return null; }
    public boolean isMinorGridOn() { return false; }
    public boolean isOriginOn() { return false; }
    public boolean isReverse() { return false; }
    public boolean isSecondary() { return false; }
    public java.lang.Object isTicksShownAtMidpoint() { return null; }
    public java.lang.Object isTitlePositionedAtMax() { return null; }
    public java.lang.Object isUseDataFormat() { return null; }
    public boolean isVisible() { return false; }
    public void setAxisLegendFitPolicy(java.lang.Object policy) {  }
    public void setAxisStyle(com.ralnoro.graphics.util.gtk.AxisStyle style) {  }
    public void setDiscreteTicks(java.lang.Object ticks) {  }
    public void setDynamic(boolean dynamic) {  }
    public void setEndCoverage(java.lang.Object coverage) {  }
    public void setExtractScale(java.lang.Object extractScale) {  }
    public void setFitPolicy(java.lang.Object policy) {  }
    public void setGapShrinkScale(java.lang.Object scale) {  }
    public void setGridStyle(java.lang.Object style) {  }
    public void setGridVisible(java.lang.Object visible) {  }
    public void setHonorFitStartegy(java.lang.Object honor) {  }
    public void setIntegerTicks(java.lang.Object integerTicks) {  }
    public void setLabelFormat(com.ralnoro.text.SASFormat format) {  }
    public void setLogTickIntervalStyle(java.lang.Object style) {  }
    public void setLogarithmBase(java.lang.Object base) {  }
    public void setMaxOffsetBy(java.lang.Object offsetBy) {  }
    public void setMinOffsetBy(java.lang.Object offsetBy) {  }
    public void setMinorGridOn(boolean on) {  }
    public void setMinorGridStyle(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs style) {  }
    public void setMinorNum(java.lang.Object minorNum) {  }
    public void setMinorTicksOn(boolean on) {  }
    public void setMirrorAxis(com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis axis) {  }
    public void setNTicks(int count) {  }
    public void setOrigin(double origin) {  }
    public void setPosition(byte position) {  }
    public void setPrimary(boolean primary) {  }
    public void setRectAxisParams(java.lang.Object params) {  }
    public void setReverse(java.lang.Object reverse) {  }
    public void setSecondary(boolean secondary) {  }
    public void setShortTitle(java.lang.Object shortTitle) {  }
    public void setStartCoverage(java.lang.Object coverage) {  }
    public void setTickLabeling(java.lang.String labeling) {  }
    public void setTickLabels(java.lang.Object labels) {  }
    public void setTickValueOrder(java.lang.Object order) {  }
    public void setTickValuePriority(java.lang.Object priority) {  }
    public void setTickValueRotation(int rotation) {  }
    public void setTicklabelMaxDecimals(java.lang.Object maxDecimals) {  }
    public void setTicklabelMaxWidth(java.lang.Object maxWidth) {  }
    public void setTicklabelPreferredDecimals(java.lang.Object preferredDecimals) {  }
    public void setTicks(java.lang.Object ticks) {  }
    public void setTicksShownAtMidpoint(java.lang.Object midpoint) {  }
    public void setTitlePositionedAtMax(java.lang.Object atMax) {  }
    public void setType(java.lang.Object type) {  }
    public void setUseDataFormat(java.lang.Object useDataFormat) {  }
    public void setUseTitle(java.lang.Object useTitle) {  }
    public void setUserEndOffset(java.lang.Object offset) {  }
    public void setUserReqMinorNum(int minorNum) {  }
    public void setUserStartOffset(java.lang.Object offset) {  }
    public void setValueFormat(java.lang.Object format) {  }
    public void setViewportMax(java.lang.Object max) {  }
    public void setViewportMin(java.lang.Object min) {  }
    public void setVisible(boolean visible) {  }
    public void updateGridLines(java.util.Vector gridLines) {  }
}
