/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.TransformInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public interface TransformInterface {
    default double[] project(double x, double y, double z, double[] out) { return null; }
    default double[] unProject(double pixelX, double pixelY, double pixelZ, double[] out) { return null; }
}
