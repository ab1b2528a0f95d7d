/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.Marker (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class Marker {
    public com.ralnoro.graphics.util.gtk.ColorPipe color;
    public com.ralnoro.graphics.util.gtk.gl.CoordX coordX;
    public com.ralnoro.graphics.util.gtk.NumericProperty coordY;
    public com.ralnoro.graphics.util.gtk.gl.DrawCount drawCount;
    public com.ralnoro.graphics.util.gtk.gl.EdgeColor edgeColor;
    public com.ralnoro.graphics.util.gtk.gl.EdgeWeight edgeWeight;
    public com.ralnoro.graphics.util.gtk.gl.EdgeWidth edgeWidth;
    public com.ralnoro.graphics.util.gtk.gl.SelectEnabled selectEnabled;
    public com.ralnoro.graphics.styles.Size size;
    public com.ralnoro.graphics.util.gtk.gl.Type type;
    public com.ralnoro.graphics.util.gtk.gl.WeightedEdgeEnabled weightedEdgeEnabled;
    public Marker() { }
    public void setDPIScaleFactor(float dpiFactor) {  }
    public void setPixelBenderImages(java.lang.Object images) {  }
    public void setSVGRender(java.lang.Object svg) {  }
    public void setSkin(java.awt.Image skin) {  }
    public void setSkinType(java.lang.Object skinType) {  }
    public void setUserData(java.lang.Object userData) {  }
}
