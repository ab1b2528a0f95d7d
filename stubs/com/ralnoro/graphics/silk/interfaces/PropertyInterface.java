/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.PropertyInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public interface PropertyInterface {
    default boolean applyPropertyChanges() { return false; }
    default void draw(java.awt.Graphics a0, boolean a1) {  }
    default java.lang.Object getPropertyValue(int a0) { return null; }
    default boolean isPropertySupported(int a0) { return false; }
    default void setOrigin(int a0, int a1, int a2) {  }
    default boolean setPropertyValue(int a0, java.lang.Object a1) { return false; }
    default boolean applyPropertyChanges(java.lang.Object source) { return applyPropertyChanges(); }
}
