/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.boxplot.TukeyBox (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.boxplot;

public class TukeyBox {
    public com.ralnoro.graphics.util.BoundingBox boundingBox;
    public double boxWidth;
    public java.awt.Color capColor;
    public java.lang.Object capShape;
    public boolean extreme;
    public double extremeMax;
    public double extremeMin;
    public java.awt.Color fillColor;
    public boolean fillOn;
    public boolean[] graphed;
    public java.awt.Color markerColor;
    public boolean markerOn;
    public int markerShape;
    public int markerWidth;
    public java.awt.Color meanColor;
    public int meanShape;
    public int meanWidth;
    public java.awt.Color medianColor;
    public java.lang.Object notched;
    public java.awt.Color outlineColor;
    public float outlineWidth;
    public java.awt.Color whiskerColor;
    public java.lang.Object whiskerWidth;
    public double x;
    public double[] y;
    public TukeyBox() { }
    public TukeyBox(com.ralnoro.graphics.silk.interfaces.TransformInterface transform) { }
    public void draw(java.awt.Graphics2D g) {  }
    public java.awt.geom.Rectangle2D getBoundingBox() { return null; }
    public boolean isValid() { return false; }
}
