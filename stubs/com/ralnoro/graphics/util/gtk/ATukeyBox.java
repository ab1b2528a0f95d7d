/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.ATukeyBox (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

/**
 * Nothing in this class fills its many public fields, so they stay null or zero until a caller
 * assigns them. Each setter and init discard their arguments, and the getters return a fixed null
 * or 0: after setSkinType(2), getSkinType still gives 0. The transform given to the constructor is
 * ignored, so the transform field stays null.
 */
public class ATukeyBox {
    public com.ralnoro.graphics.util.gtk.NumericPipe boxWidth;
    public com.ralnoro.graphics.util.gtk.CapColor capColor;
    public com.ralnoro.graphics.util.gtk.CapShape capShape;
    public com.ralnoro.graphics.util.gtk.CapStippleFactor capStippleFactor;
    public com.ralnoro.graphics.util.gtk.CapStipplePattern capStipplePattern;
    public com.ralnoro.graphics.util.gtk.CapWidth capWidth;
    public com.ralnoro.graphics.util.gtk.Extreme extreme;
    public com.ralnoro.graphics.util.gtk.gl.FillColor fillColor;
    public com.ralnoro.graphics.util.gtk.gl.FillOn fillOn;
    public com.ralnoro.graphics.util.gtk.BooleanVector graphed;
    public com.ralnoro.graphics.util.gtk.MarkerColor markerColor;
    public com.ralnoro.graphics.util.gtk.MarkerOn markerOn;
    public com.ralnoro.graphics.util.gtk.MarkerShape markerShape;
    public com.ralnoro.graphics.util.gtk.MarkerWeight markerWeight;
    public com.ralnoro.graphics.util.gtk.MarkerWidth markerWidth;
    public com.ralnoro.graphics.util.gtk.MeanColor meanColor;
    public com.ralnoro.graphics.util.gtk.MeanEdgeWidth meanEdgeWidth;
    public com.ralnoro.graphics.util.gtk.MeanShape meanShape;
    public com.ralnoro.graphics.util.gtk.MeanWidth meanWidth;
    public com.ralnoro.graphics.util.gtk.MedianColor medianColor;
    public com.ralnoro.graphics.util.gtk.MedianShape medianShape;
    public com.ralnoro.graphics.util.gtk.MedianStippleFactor medianStippleFactor;
    public com.ralnoro.graphics.util.gtk.MedianStipplePattern medianStipplePattern;
    public com.ralnoro.graphics.util.gtk.MedianWidth medianWidth;
    public com.ralnoro.graphics.util.gtk.Notched notched;
    public com.ralnoro.graphics.util.gtk.Orientation orientation;
    public com.ralnoro.graphics.util.gtk.OutlierCount outlierCount;
    public com.ralnoro.graphics.util.gtk.OutlineColor outlineColor;
    public com.ralnoro.graphics.util.gtk.OutlineStippleFactor outlineStippleFactor;
    public com.ralnoro.graphics.util.gtk.OutlineStipplePattern outlineStipplePattern;
    public com.ralnoro.graphics.util.gtk.OutlineWidth outlineWidth;
    public com.ralnoro.graphics.util.gtk.RawY rawY;
    public com.ralnoro.graphics.util.gtk.gl.SelectEnabled selectEnabled;
    public int skinType;
    public double stippleScaleFactor;
    public com.ralnoro.graphics.util.gtk.gl.Transform transform;
    public com.ralnoro.graphics.util.gtk.WeightedMarkerEnabled weightedMarkerEnabled;
    public com.ralnoro.graphics.util.gtk.WhiskerColor whiskerColor;
    public com.ralnoro.graphics.util.gtk.WhiskerStippleFactor whiskerStippleFactor;
    public com.ralnoro.graphics.util.gtk.WhiskerStipplePattern whiskerStipplePattern;
    public com.ralnoro.graphics.util.gtk.WhiskerWidth whiskerWidth;
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.X x;
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.Y y;
    public ATukeyBox() { }
    public ATukeyBox(com.ralnoro.graphics.util.gtk.ATransform transform) { }
    public java.lang.Object getDPIScaleFactor() { return null; }
    public java.lang.Object getPixelBenderImages(int skinCategory) { return null; }
    public java.lang.Object getSkin() { return null; }
    public int getSkinType() { return 0; }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction initAction) {  }
    public void setDPIScaleFactor(float dpiFactor) {  }
    public void setPixelBenderImages(java.lang.Object images, int skinCategory) {  }
    public void setSkin(java.awt.Image skin) {  }
    public void setSkinType(java.lang.Object skinType) {  }
    public void setStippleScaleFactor(java.lang.Object stippleScaleFactor) {  }
    public void setUserData(java.lang.Object userData) {  }
}
