/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.LineSegment (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class LineSegment {
    public com.ralnoro.graphics.util.gtk.BeginX beginX;
    public com.ralnoro.graphics.util.gtk.BeginY beginY;
    public com.ralnoro.graphics.util.gtk.BeginZ beginZ;
    public com.ralnoro.awt.Color color;
    public com.ralnoro.graphics.util.gtk.EndX endX;
    public com.ralnoro.graphics.util.gtk.EndY endY;
    public com.ralnoro.graphics.util.gtk.EndZ endZ;
    public com.ralnoro.graphics.util.gtk.gl.LineWidth lineWidth;
    public LineSegment() { }
    public static void drawLineSegment(com.ralnoro.graphics.util.gl.Channel channel, double beginX, double beginY, double beginZ, double endX, double endY, double endZ, java.awt.Color color, int lineWidth, int stipplePat, int stippleFac) {  }
    public static void drawLineSegment(com.ralnoro.graphics.util.gl.Channel channel, double beginX, double beginY, double beginZ, double endX, double endY, double endZ, java.lang.Object color, java.lang.Object lineWidth, java.lang.Object stipplePat, int stippleFac, boolean disableAntialiasForHorizontalOrVertical, int drawCount) {  }
    public static void drawLineSegment(com.ralnoro.graphics.util.gl.Channel channel, double beginX, double beginY, double beginZ, double endX, double endY, double endZ, java.lang.Object color, java.lang.Object lineWidth, java.lang.Object stipplePat, int stippleFac, boolean disableAntialiasForHorizontalOrVertical, int drawCount, boolean flag, java.lang.Object dpiFactor) {  }
    public static void drawLineSegment(com.ralnoro.graphics.util.gl.Channel channel, double beginX, double beginY, double beginZ, double endX, double endY, double endZ, java.lang.Object color, java.lang.Object lineWidth, java.lang.Object stipplePat, int stippleFac, boolean disableAntialiasForHorizontalOrVertical, int drawCount, int skinType, java.lang.Object dpiFactor) {  }
    public void setDPIScaleFactor(float dpiFactor) {  }
    public void setSkinType(java.lang.Object skinType) {  }
    public java.lang.Object setStipple(java.lang.Object stipplePattern, java.lang.Object stippleFactor) { return null; }
    public void setStippleScaleFactor(java.lang.Object stippleScaleFactor) {  }
    public void setUserData(java.lang.Object userData) {  }
}
