/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

public class AbstractAxis extends com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis {
    public AbstractAxis() { }
    public void draw(java.awt.Graphics g) {  }
    public com.ralnoro.graphics.util.gtk.AxisStyle getAxisStyle() { return null; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange getDataRange(java.lang.Object dimension) { return null; }
    public int getDimension() { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder getEncoder(byte dimension) { return null; }
    public int getType() { return 0; }
    public boolean isReverse() { return false; }
    public boolean isVisible() { return false; }
    public void setInputDataRange(java.lang.Object range) {  }
    public void setUseRange(java.lang.Object range, boolean flag) {  }
}
