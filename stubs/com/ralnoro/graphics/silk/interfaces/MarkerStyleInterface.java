/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public interface MarkerStyleInterface {
    default java.awt.Color getColor() { return null; }
    default com.ralnoro.graphics.silk.interfaces.LineStyleInterface getOutline() { return null; }
    default int getShape() { return 0; }
    default int getShapeInt() { return 0; }
    default boolean isVisible() { return false; }
    default void setColor(java.awt.Color a0) {  }
    default void setFilled(boolean a0) {  }
    default void setOutline(java.lang.Object a0) {  }
    default void setShape(java.lang.Integer a0) {  }
    default void setVisible(boolean a0) {  }
}
