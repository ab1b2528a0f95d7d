/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

public class VRectGridLines {
    public VRectGridLines() { }
    public void draw(java.awt.Graphics g) {  }
    public java.lang.Object getLineStyle() { return null; }
    public boolean isGreenBarOn() { return false; }
    public boolean isVisible() { return false; }
    public void setEncoder(com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder encoder) {  }
    public void setLineStyle(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs style) {  }
    public void setShownAtMidpoint(java.lang.Object midpoint) {  }
    public void setTicks(java.lang.Object ticks) {  }
}
