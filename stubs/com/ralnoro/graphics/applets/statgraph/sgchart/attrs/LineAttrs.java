/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.attrs;

public class LineAttrs extends com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr {
    public int linePattern;
    public int width;
    public LineAttrs() { }
    public LineAttrs(int width) { }
    public java.awt.Color getColor() { return null; }
    public int getLinePattern() { return 0; }
    public int getStippleFactor() { return 0; }
    public int getStipplePattern() { return 0; }
    public double getTransparency() { return 0; }
    public int getWidth() { return 0; }
    public void setColor(java.lang.Object color) {  }
    public void setLinePattern(java.lang.Object pattern) {  }
    public void setTransparency(java.lang.Object transparency) {  }
    public void setWidth(java.lang.Object width) {  }
}
