/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gl.Channel (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gl;

public class Channel {
    public Channel() { }
    public Channel(com.ralnoro.analytics.qc.statgraph.sgchart.composite.QCCompositeComponent component, int type) { }
    public void clearBGC() {  }
    public int getBackbufferId() { return 0; }
    public java.awt.Component getComponent() { return null; }
    public double getHeight() { return 0; }
    public java.awt.Color getRasterBackgroundColor() { return null; }
    public java.awt.Color getRasterBackgroundEdgeColor() { return null; }
    public java.awt.Insets getRasterBackgroundPad() { return null; }
    public double getWidth() { return 0; }
    public void gl2DText(java.lang.String text, double x, double y, double z) {  }
    public void gl2DText(java.lang.String text, double x, double y, double z, int angle) {  }
    public void glAlignment(int justification, int anchor) {  }
    public void glBegin(int mode) {  }
    public void glClear(int mask) {  }
    public void glColor(java.lang.Object color) {  }
    public void glDPIScaleFactor(java.lang.Object dpiFactor) {  }
    public void glDisable(int cap) {  }
    public void glEdgeColor(java.lang.Object color) {  }
    public void glEnable(int cap) {  }
    public void glEnd() {  }
    public void glGetText2DBbox(java.lang.String text, double x, double y, double z, int angle, com.ralnoro.graphics.util.gl.Bbox bbox) {  }
    public double glGetTextAscent() { return 0; }
    public double glGetTextDescent() { return 0; }
    public double glGetTextHeight(java.lang.String text) { return 0; }
    public double glGetTextWidth(java.lang.String text) { return 0; }
    public boolean glIsEnabled(int cap) { return false; }
    public void glLight(int light, int name, double[] params) {  }
    public void glLineStipple(java.lang.Object factor, int pattern) {  }
    public void glLineWidth(java.lang.Object width) {  }
    public void glLoadName(java.lang.Object name) {  }
    public void glMarker(double x, double y, double z) {  }
    public void glNormal(double nx, double ny, double nz) {  }
    public java.lang.Object glOrtho(double left, double right, double bottom, double top, double zNear, double zFar) { return null; }
    public void glPixelBenderImages(java.lang.Object images) {  }
    public void glPolygonMode(int mode) {  }
    public void glPopAttrib() {  }
    public void glPopMatrix() {  }
    public void glPushAttrib(int mask) {  }
    public void glPushMatrix() {  }
    public void glRect(double x1, double y1, java.lang.Object x2, java.lang.Object y2) {  }
    public void glRefresh(java.awt.Graphics g) {  }
    public void glRenderMode(int mode) {  }
    public void glSelect2DFont(java.lang.Object font) {  }
    public void glSkinCategory(int skinCategory) {  }
    public void glSkinImage(java.lang.Object skin) {  }
    public void glSkinType(java.lang.Object skinType) {  }
    public void glTranslate(double x, java.lang.Object y, double z) {  }
    public void glVertex(double x, double y) {  }
    public void glVertex(double x, double y, double z) {  }
    public void glVertex(double x, java.lang.Object y) {  }
    public void glVertex(java.lang.Object x, java.lang.Object y, java.lang.Object z) {  }
    public void glViewport(int x, int y, int width, int height) {  }
    public void gluLookAt(double a0, double a1, double a2, double a3, double a4, double a5, double a6) {  }
    public void gluProject(double[] objectCoords, double[] windowCoords) {  }
    public void gluUnProject(double[] windowCoords, double[] objectCoords) {  }
    public boolean isSubpixelRendering() { return false; }
    public void lineCapStyle(int style) {  }
    public void resetClip() {  }
    public void setBackbuffer(int bufferId) {  }
    public void setBackgroundColor(java.awt.Color color) {  }
    public void setClip(java.awt.Rectangle clip) {  }
    public void setDepthTestAlgorithm(int algorithm) {  }
    public void setKeepOrginalAlignments(boolean keep) {  }
    public void setLineCapStyle(int style) {  }
    public void setLineJoinStyle(int style) {  }
    public void setMarkerSize(int size) {  }
    public void setMarkerType(java.lang.Object type) {  }
    public void setMarkerWeight(java.lang.Object weight) {  }
    public void setRasterBackgroundColor(java.awt.Color color) {  }
    public void setRasterBackgroundEdgeColor(java.awt.Color color) {  }
    public void setRasterBackgroundPad(java.awt.Insets insets) {  }
    public void setShadowColor(java.awt.Color color) {  }
    public void setShadowOffset(int xOffset, int yOffset) {  }
    public void setSingleBufferGraphics(java.awt.Graphics g) {  }
    public boolean setSubpixelRendering(java.lang.Object subpixel) { return false; }
    public void setVertexBufferReallocationSize(int size) {  }
}
