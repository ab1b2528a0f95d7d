/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.Element (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class Element {
    public com.ralnoro.graphics.util.gtk.gl.SelectEnabled selectEnabled;
    public com.ralnoro.graphics.util.gtk.gl.Transform transform;
    public Element() { }
    public Element(com.ralnoro.graphics.util.gtk.ATransform transform) { }
    protected void getBoundingBox(com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction boundingBoxAction) throws com.ralnoro.graphics.util.gtk.MissingValueException {  }
    public void setUserData(java.lang.Object userData) {  }
}
