/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

public class VRectAxis {
    public static final int OFFSET_BY_AUTO = 0;
    public static final int OFFSET_BY_NUMBER = 0;
    public static final int OFFSET_BY_TICKVALUES = 0;
    public VRectAxis() { }
    public VRectAxis(byte a0, boolean a1) { }
    public void drawLabels(java.awt.Graphics a0) {  }
    public void drawTitle(java.awt.Graphics a0) {  }
    public com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap getAxisLabelMap() { return null; }
    public java.lang.Object getAxisLegendFitPolicy() { return null; }
    public com.ralnoro.graphics.util.gtk.AxisStyle getAxisStyle() { return null; }
    public static double[] getBinTickList(com.ralnoro.graphics.applets.statgraph.sgchart.range.BinnedRange a0) { return null; }
    public int getDimension() { return 0; }
    public java.lang.Object getDiscreteTicks() { return null; }
    public java.lang.Object getEncoder(byte a0) { return null; }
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
    public void setAxisLegendFitPolicy(java.lang.Object a0) {  }
    public void setAxisStyle(com.ralnoro.graphics.util.gtk.AxisStyle a0) {  }
    public void setDiscreteTicks(java.lang.Object a0) {  }
    public void setDynamic(boolean a0) {  }
    public void setEndCoverage(java.lang.Object a0) {  }
    public void setExtractScale(java.lang.Object a0) {  }
    public void setFitPolicy(java.lang.Object a0) {  }
    public void setGapShrinkScale(java.lang.Object a0) {  }
    public void setGridStyle(java.lang.Object a0) {  }
    public void setGridVisible(java.lang.Object a0) {  }
    public void setHonorFitStartegy(java.lang.Object a0) {  }
    public void setIntegerTicks(java.lang.Object a0) {  }
    public void setLabelFormat(com.ralnoro.text.SASFormat a0) {  }
    public void setLogTickIntervalStyle(java.lang.Object a0) {  }
    public void setLogarithmBase(java.lang.Object a0) {  }
    public void setMaxOffsetBy(java.lang.Object a0) {  }
    public void setMinOffsetBy(java.lang.Object a0) {  }
    public void setMinorGridOn(boolean a0) {  }
    public void setMinorGridStyle(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs a0) {  }
    public void setMinorNum(java.lang.Object a0) {  }
    public void setMinorTicksOn(boolean a0) {  }
    public void setMirrorAxis(com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis a0) {  }
    public void setNTicks(int a0) {  }
    public void setOrigin(double a0) {  }
    public void setPosition(byte a0) {  }
    public void setPrimary(boolean a0) {  }
    public void setRectAxisParams(java.lang.Object a0) {  }
    public void setReverse(java.lang.Object a0) {  }
    public void setSecondary(boolean a0) {  }
    public void setShortTitle(java.lang.Object a0) {  }
    public void setStartCoverage(java.lang.Object a0) {  }
    public void setTickLabeling(java.lang.String a0) {  }
    public void setTickLabels(java.lang.Object a0) {  }
    public void setTickValueOrder(java.lang.Object a0) {  }
    public void setTickValuePriority(java.lang.Object a0) {  }
    public void setTickValueRotation(int a0) {  }
    public void setTicklabelMaxDecimals(java.lang.Object a0) {  }
    public void setTicklabelMaxWidth(java.lang.Object a0) {  }
    public void setTicklabelPreferredDecimals(java.lang.Object a0) {  }
    public void setTicks(java.lang.Object a0) {  }
    public void setTicksShownAtMidpoint(java.lang.Object a0) {  }
    public void setTitlePositionedAtMax(java.lang.Object a0) {  }
    public void setType(java.lang.Object a0) {  }
    public void setUseDataFormat(java.lang.Object a0) {  }
    public void setUseTitle(java.lang.Object a0) {  }
    public void setUserEndOffset(java.lang.Object a0) {  }
    public void setUserReqMinorNum(int a0) {  }
    public void setUserStartOffset(java.lang.Object a0) {  }
    public void setValueFormat(java.lang.Object a0) {  }
    public void setViewportMax(java.lang.Object a0) {  }
    public void setViewportMin(java.lang.Object a0) {  }
    public void setVisible(boolean a0) {  }
    public void updateGridLines(java.util.Vector a0) {  }
}
