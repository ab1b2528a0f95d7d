/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.BoundingBox (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util;

public class BoundingBox {
    public java.lang.Object height;
    public java.lang.Object width;
    public java.lang.Object x;
    public java.lang.Object y;
    public BoundingBox() { }
    public void union(com.ralnoro.graphics.util.Vec3d point) {  }
    public void union(com.ralnoro.graphics.util.Vec3d center, com.ralnoro.graphics.util.Vec3d size) {  }
}
