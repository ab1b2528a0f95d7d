/* Stand-in for the platform graphics library class com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.common.attrmap;

public class DiscreteAttrMapper {
    public java.lang.Object fillColor;
    public com.ralnoro.graphics.common.attrmap.LineColor lineColor;
    public java.lang.Object lineColorMapper;
    public com.ralnoro.graphics.util.gtk.gl.LinePattern linePattern;
    public java.lang.Object linePatternMapper;
    public java.lang.Object lineStippleFactor;
    public java.lang.Object lineStipplePattern;
    public com.ralnoro.graphics.util.gtk.ColorPipe markerColor;
    public java.lang.Object markerColorMapper;
    public java.lang.Object markerColorPipe;
    public com.ralnoro.graphics.common.attrmap.MarkerFillColor markerFillColor;
    public java.lang.Object markerFillColorMapper;
    public java.lang.Object markerSymbol;
    public java.lang.Object markerSymbolMapper;
    public java.lang.Object markerSymbolPipe;
    public java.lang.Object variable;
    public DiscreteAttrMapper() { }
    public java.awt.Color getFillColor(java.lang.String a0) { return null; }
    public java.awt.Color getLineColor(java.lang.String a0) { return null; }
    public int getLinePattern(java.lang.String a0) { return 0; }
    public java.awt.Color getMarkerColor(java.lang.String a0) { return null; }
    public int getMarkerSymbol(java.lang.String a0) { return 0; }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction a0) {  }
    public void setFillTransparency(java.lang.Object a0) {  }
    public void setLineTransparency(java.lang.Object a0) {  }
    public void setMarkerTransparency(java.lang.Object a0) {  }
}
