/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public interface MarkerStyleInterface {
    default java.awt.Color getColor() { return null; }
    default com.ralnoro.graphics.silk.interfaces.LineStyleInterface getOutline() { return null; }
    default int getShape() { return 0; }
    default int getShapeInt() { return 0; }
    default boolean isVisible() { return false; }
    default void setColor(java.awt.Color color) {  }
    default void setFilled(boolean filled) {  }
    default void setOutline(java.lang.Object outline) {  }
    default void setShape(java.lang.Integer shape) {  }
    default void setVisible(boolean visible) {  }
}
