/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.LegendInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public interface LegendInterface {
    default com.ralnoro.graphics.silk.interfaces.TextStyleInterface getTitle() { return null; }
    // ---- members used by the warranty graphs
    default void setLabel(TextStyleInterface label) { }
    default void setTitle(TextStyleInterface title) { }
    // ---- members used by the model-management client
    default TextStyleInterface getLabel() { return null; }
    default void setLabel(java.awt.Font font) { }
}
