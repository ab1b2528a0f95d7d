/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.attrs;

public class MarkerAttrs extends com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr {
    public MarkerAttrs() { }
    public java.awt.Color getColor() { return null; }
    public int getShape() { return 0; }
    public int getSize() { return 0; }
    public double getTransparency() { return 0; }
    public int getWeight() { return 0; }
    public void setColor(java.lang.Object color) {  }
    public void setShape(int shape) {  }
    public void setSize(int size) {  }
    public void setTransparency(java.lang.Object transparency) {  }
    public void setWeight(int weight) {  }
}
