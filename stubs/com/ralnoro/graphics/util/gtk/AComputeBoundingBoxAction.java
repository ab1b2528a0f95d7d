/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class AComputeBoundingBoxAction extends com.ralnoro.graphics.util.gtk.Action {
    public com.ralnoro.graphics.util.Vec3d pt1;
    public com.ralnoro.graphics.util.Vec3d pt2;
    public AComputeBoundingBoxAction() { }
    public com.ralnoro.graphics.util.BoundingBox getElementBoundingBox() { return null; }
    public int getValueIndex() { return 0; }
}
