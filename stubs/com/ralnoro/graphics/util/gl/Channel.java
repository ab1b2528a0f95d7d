/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gl.Channel (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gl;

public class Channel {
    public Channel() { }
    public Channel(com.ralnoro.analytics.qc.statgraph.sgchart.composite.QCCompositeComponent a0, int a1) { }
    public void clearBGC() {  }
    public int getBackbufferId() { return 0; }
    public java.awt.Component getComponent() { return null; }
    public double getHeight() { return 0; }
    public java.awt.Color getRasterBackgroundColor() { return null; }
    public java.awt.Color getRasterBackgroundEdgeColor() { return null; }
    public java.awt.Insets getRasterBackgroundPad() { return null; }
    public double getWidth() { return 0; }
    public void gl2DText(java.lang.String a0, double a1, double a2, double a3) {  }
    public void gl2DText(java.lang.String a0, double a1, double a2, double a3, int a4) {  }
    public void glAlignment(int a0, int a1) {  }
    public void glBegin(int a0) {  }
    public void glClear(int a0) {  }
    public void glColor(java.lang.Object a0) {  }
    public void glDPIScaleFactor(java.lang.Object a0) {  }
    public void glDisable(int a0) {  }
    public void glEdgeColor(java.lang.Object a0) {  }
    public void glEnable(int a0) {  }
    public void glEnd() {  }
    public void glGetText2DBbox(java.lang.String a0, double a1, double a2, double a3, int a4, com.ralnoro.graphics.util.gl.Bbox a5) {  }
    public double glGetTextAscent() { return 0; }
    public double glGetTextDescent() { return 0; }
    public double glGetTextHeight(java.lang.String a0) { return 0; }
    public double glGetTextWidth(java.lang.String a0) { return 0; }
    public boolean glIsEnabled(int a0) { return false; }
    public void glLight(int a0, int a1, double[] a2) {  }
    public void glLineStipple(java.lang.Object a0, int a1) {  }
    public void glLineWidth(java.lang.Object a0) {  }
    public void glLoadName(java.lang.Object a0) {  }
    public void glMarker(double a0, double a1, double a2) {  }
    public void glNormal(double a0, double a1, double a2) {  }
    public java.lang.Object glOrtho(double a0, double a1, double a2, double a3, double a4, double a5) { return null; }
    public void glPixelBenderImages(java.lang.Object a0) {  }
    public void glPolygonMode(int a0) {  }
    public void glPopAttrib() {  }
    public void glPopMatrix() {  }
    public void glPushAttrib(int a0) {  }
    public void glPushMatrix() {  }
    public void glRect(double a0, double a1, java.lang.Object a2, java.lang.Object a3) {  }
    public void glRefresh(java.awt.Graphics a0) {  }
    public void glRenderMode(int a0) {  }
    public void glSelect2DFont(java.lang.Object a0) {  }
    public void glSkinCategory(int a0) {  }
    public void glSkinImage(java.lang.Object a0) {  }
    public void glSkinType(java.lang.Object a0) {  }
    public void glTranslate(double a0, java.lang.Object a1, double a2) {  }
    public void glVertex(double a0, double a1) {  }
    public void glVertex(double a0, double a1, double a2) {  }
    public void glVertex(double a0, java.lang.Object a1) {  }
    public void glVertex(java.lang.Object a0, java.lang.Object a1, java.lang.Object a2) {  }
    public void glViewport(int a0, int a1, int a2, int a3) {  }
    public void gluLookAt(double a0, double a1, double a2, double a3, double a4, double a5, double a6) {  }
    public void gluProject(double[] a0, double[] a1) {  }
    public void gluUnProject(double[] a0, double[] a1) {  }
    public boolean isSubpixelRendering() { return false; }
    public void lineCapStyle(int a0) {  }
    public void resetClip() {  }
    public void setBackbuffer(int a0) {  }
    public void setBackgroundColor(java.awt.Color a0) {  }
    public void setClip(java.awt.Rectangle a0) {  }
    public void setDepthTestAlgorithm(int a0) {  }
    public void setKeepOrginalAlignments(boolean a0) {  }
    public void setLineCapStyle(int a0) {  }
    public void setLineJoinStyle(int a0) {  }
    public void setMarkerSize(int a0) {  }
    public void setMarkerType(java.lang.Object a0) {  }
    public void setMarkerWeight(java.lang.Object a0) {  }
    public void setRasterBackgroundColor(java.awt.Color a0) {  }
    public void setRasterBackgroundEdgeColor(java.awt.Color a0) {  }
    public void setRasterBackgroundPad(java.awt.Insets a0) {  }
    public void setShadowColor(java.awt.Color a0) {  }
    public void setShadowOffset(int a0, int a1) {  }
    public void setSingleBufferGraphics(java.awt.Graphics a0) {  }
    public boolean setSubpixelRendering(java.lang.Object a0) { return false; }
    public void setVertexBufferReallocationSize(int a0) {  }
}
