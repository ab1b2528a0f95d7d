/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public interface DataFilterInfoInterface {
    default java.lang.Object getMaximumValue(java.lang.Object variable) { return null; }
    default java.lang.Object getMinimumValue(java.lang.Object variable) { return null; }
    default java.lang.Object[] getUniqueValues(java.lang.Object variable, boolean formatted) { return new java.lang.Object[0]; }
    // ---- members used by the warranty graphs
    default java.lang.Object getMinimumValue(java.lang.String variable, boolean useSubset) { return getMinimumValue(variable); }
    default java.lang.Object getMaximumValue(java.lang.String variable, boolean useSubset) { return getMaximumValue(variable); }
}
