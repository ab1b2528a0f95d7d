/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.BandStyleInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public interface BandStyleInterface {
    default java.lang.Object getColor() { return null; }
    default java.lang.Object getOpacity() { return null; }
    default boolean isVisible() { return false; }
}
