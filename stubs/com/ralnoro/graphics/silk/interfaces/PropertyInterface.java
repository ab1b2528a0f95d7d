/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.PropertyInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public interface PropertyInterface {
    default boolean applyPropertyChanges() { return false; }
    default void draw(java.awt.Graphics g, boolean callHighlightDraw) {  }
    default java.lang.Object getPropertyValue(int id) { return null; }
    default boolean isPropertySupported(int id) { return false; }
    default void setOrigin(int type, int x, int y) {  }
    default boolean setPropertyValue(int id, java.lang.Object value) { return false; }
    default boolean applyPropertyChanges(java.lang.Object source) { return applyPropertyChanges(); }
}
