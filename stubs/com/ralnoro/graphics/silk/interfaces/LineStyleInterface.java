/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.LineStyleInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public interface LineStyleInterface {
    default java.awt.Color getColor() { return null; }
    default java.lang.Object getPattern() { return null; }
    default int getWidth() { return 0; }
    default boolean isVisible() { return false; }
    default void setColor(java.awt.Color color) {  }
    // ---- members used by the forecasting parts
    default void setWidth(int width) {  }
}
