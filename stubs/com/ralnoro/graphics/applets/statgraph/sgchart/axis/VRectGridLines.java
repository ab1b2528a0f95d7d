/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

public class VRectGridLines {
    public VRectGridLines() { }
    public void draw(java.awt.Graphics a0) {  }
    public java.lang.Object getLineStyle() { return null; }
    public boolean isGreenBarOn() { return false; }
    public boolean isVisible() { return false; }
    public void setEncoder(com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder a0) {  }
    public void setLineStyle(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs a0) {  }
    public void setShownAtMidpoint(java.lang.Object a0) {  }
    public void setTicks(java.lang.Object a0) {  }
}
