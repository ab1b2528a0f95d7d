/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class Simple2DOverlayComposite extends com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer {
    public com.ralnoro.graphics.applets.statgraph.sgchart.composite.A2GLV A2GLV;
    public static final int EQUATED_NONE = 0;
    public com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay Overlay;
    public com.ralnoro.graphics.silk.util.Axes axes;
    public boolean axesVisible;
    public boolean axisDisplayAntialiased;
    public com.ralnoro.graphics.util.gl.Channel channel;
    public com.ralnoro.graphics.applets.statgraph.sgchart.composite.Cmgr cmgr;
    public boolean curveLabelsOn;
    public boolean dataDisplayAntialiased;
    public java.lang.Object hLabelShiftDelta;
    public int height;
    public com.ralnoro.graphics.applets.statgraph.sgchart.composite.InnerMargin innerMargin;
    public com.ralnoro.graphics.applets.statgraph.sgchart.composite.InnerMargin2 innerMargin2;
    public com.ralnoro.graphics.applets.statgraph.sgchart.composite.InnerRegion innerRegion;
    public java.awt.Rectangle innerRegion2;
    public boolean labelingInited;
    public java.lang.Object maxHLabelShift;
    public java.lang.Object maxVLabelShift;
    public java.awt.Rectangle outerRegion;
    public java.awt.Insets overlayMargin;
    public com.ralnoro.graphics.applets.statgraph.sgchart.composite.Overlays overlays;
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayoutManager pcmgr;
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayoutManager pmgr;
    public int showPointLabels;
    public java.lang.Object subpixelRendering;
    public java.lang.Object vLabelShiftDelta;
    public boolean visible;
    public com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall wall;
    public int width;
    public int ymax;
    public Simple2DOverlayComposite() { }
    public void addOverlay(java.lang.Object overlay) {  }
    public void addOverlayInnerMargin(com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayInnerMargin margin) {  }
    public void connect(com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines gridLines, com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis axis) {  }
    public boolean connect(com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay overlay, com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis axis, byte dimension) { return false; }
    public boolean contains(com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BoxOverlay overlay) { return false; }
    public void draw(java.awt.Graphics g) {  }
    public void drawSelection(java.awt.Graphics g) {  }
    public java.util.ArrayList extendedProbe(java.awt.Point point, java.awt.Dimension size) { return null; }
    public java.lang.Object[] getAxes() { return null; }
    public java.lang.Object getAxis(com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay overlay, byte dimension) { return null; }
    public com.ralnoro.graphics.util.gl.Channel getChannel() { return null; }
    public java.awt.Insets getFringeMargin() { return null; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines getGridLines(com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis axis) { return null; }
    /**
     * This stub always returns 0, whereas Swing's JComponent.getHeight returns the component's
     * current height.
     */
    public int getHeight() { return 0; }
    public java.awt.Rectangle getInnerRegion() { return null; }
    public java.awt.Rectangle getOuterRegion() { return null; }
    public java.util.ArrayList getOverlays() { return null; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayoutManager getPointLabelLayoutManager() { return null; }
    public int getSAMaxIterations() { return 0; }
    public java.util.HashMap getSAWeightMap() { return null; }
    public int getSquareFormat() { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall getWall() { return null; }
    /**
     * This stub always returns 0, whereas Swing's JComponent.getWidth returns the component's
     * current width.
     */
    public int getWidth() { return 0; }
    protected boolean hasCurveLabels() { return false; }
    public void hideAllPointLabels() {  }
    public boolean isLabelDisplaceable() { return false; }
    public boolean isLabelVerbose() { return false; }
    public boolean isSALabeling() { return false; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.ui.ProbeResult probe(java.awt.Point point, java.awt.Dimension size) { return null; }
    public void removeGridLines(com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines gridLines) {  }
    public void removeOverlay(com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay overlay) {  }
    public void setAspectRatio(double ratio) {  }
    public void setAxesVisible(boolean visible) {  }
    /**
     * This stub ignores all four arguments, unlike java.awt.Component.setBounds, which moves and
     * resizes the component, so the size read back through getWidth and getHeight stays 0.
     */
    public void setBounds(int x, int y, int width, int height) {  }
    public void setBounds(int x, int y, int width, int height, int value) {  }
    public void setChannel(com.ralnoro.graphics.util.gl.Channel channel) {  }
    public void setHLabelShiftDelta(int delta) {  }
    public void setMaxHLabelShift(int shift) {  }
    public void setMaxVLabelShift(int shift) {  }
    public void setShowPointLabels(int mode) {  }
    public void setVLabelShiftDelta(int delta) {  }
    public void setWall(com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall wall) {  }
    public void showAllPointLabels() {  }
    public void updateInnerMargin() {  }
    public void updateLabelingBounds() {  }
    public void updatePrefs() {  }
}
