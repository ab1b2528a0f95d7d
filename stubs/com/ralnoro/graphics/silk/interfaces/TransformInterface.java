/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.TransformInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public interface TransformInterface {
    default double[] project(double a0, double a1, double a2, double[] a3) { return null; }
    default double[] unProject(double a0, double a1, double a2, double[] a3) { return null; }
}
