/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.Vec3d (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util;

public class Vec3d {
    public double x;
    public double y;
    public java.lang.Object z;
    public Vec3d() { }
    public Vec3d(double x, double y, double z) { }
    public void set(java.lang.Object x, java.lang.Object y, java.lang.Object z) {  }
}
