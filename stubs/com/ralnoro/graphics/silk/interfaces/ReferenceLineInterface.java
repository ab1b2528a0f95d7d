/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public interface ReferenceLineInterface {
    default com.ralnoro.graphics.silk.util.Label getLabel() { return null; }
    default java.lang.String getLabelString() { return null; }
    default com.ralnoro.graphics.silk.interfaces.Line getLine() { return null; }
    default java.lang.Number getValue() { return null; }
    default void setValue(java.lang.Double value) { }
    // ---- members used by the model editor's fit results
    default void setLabel(java.lang.String label) { }
}
