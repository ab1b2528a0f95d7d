/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.TextStyleInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public interface TextStyleInterface {
    default java.awt.Font getFont() { return null; }
    default java.lang.String getTextString() { return null; }
    default boolean isVisible() { return false; }
    default void setFont(java.awt.Font font) {  }
    default void setJustification(int horizontal, int vertical) {  }
    default void setText(java.lang.Object text) {  }
    default void setVisible(boolean visible) {  }
    default boolean setPropertyValue(int id, java.lang.Object value) { return false; }
    default boolean applyPropertyChanges() { return false; }
}
