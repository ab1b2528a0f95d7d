/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.ComputeBoundingBoxAction (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class ComputeBoundingBoxAction extends com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction {
    public ComputeBoundingBoxAction() { }
    public static com.ralnoro.graphics.util.gtk.gl.ComputeBoundingBoxAction castComputeBoundingBoxAction(com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction boundingBoxAction) { return null; }
    public com.ralnoro.graphics.util.BoundingBox getElementBoundingBox() { return null; }
    public int getValueIndex() { return 0; }
}
