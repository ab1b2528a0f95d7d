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
    public java.awt.Color getFillColor(java.lang.String groupValue) { return null; }
    public java.awt.Color getLineColor(java.lang.String groupValue) { return null; }
    public int getLinePattern(java.lang.String groupValue) { return 0; }
    public java.awt.Color getMarkerColor(java.lang.String groupValue) { return null; }
    public int getMarkerSymbol(java.lang.String groupValue) { return 0; }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction initAction) {  }
    public void setFillTransparency(java.lang.Object transparency) {  }
    public void setLineTransparency(java.lang.Object transparency) {  }
    public void setMarkerTransparency(java.lang.Object transparency) {  }
}
