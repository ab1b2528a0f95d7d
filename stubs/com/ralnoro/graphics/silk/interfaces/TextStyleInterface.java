/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.TextStyleInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public interface TextStyleInterface {
    default java.awt.Font getFont() { return null; }
    default java.lang.String getTextString() { return null; }
    default boolean isVisible() { return false; }
    default void setFont(java.awt.Font a0) {  }
    default void setJustification(int a0, int a1) {  }
    default void setText(java.lang.Object a0) {  }
    default void setVisible(boolean a0) {  }
    default boolean setPropertyValue(int id, java.lang.Object value) { return false; }
    default boolean applyPropertyChanges() { return false; }
}
