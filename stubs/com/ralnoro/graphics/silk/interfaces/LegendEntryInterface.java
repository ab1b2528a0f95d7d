/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.LegendEntryInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public interface LegendEntryInterface {
    default com.ralnoro.graphics.silk.interfaces.BandStyleInterface getSymbolBandStyle() { return null; }
    default com.ralnoro.graphics.silk.interfaces.LineStyleInterface getSymbolLineStyle() { return null; }
    default com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface getSymbolMarkerStyle() { return null; }
    default java.lang.String getValue() { return null; }
    default void setValue(java.lang.Object value) {  }
}
