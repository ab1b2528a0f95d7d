/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.util.ReferenceLineObject (not available): a plain replacement with only the
 * members that the data-mining client calls. */
package com.ralnoro.graphics.silk.util;

/** An action on an axis' reference lines (AxisInterface.AXIS_REFERENCE_LINE_*) and its value, handed to a
 * chart as a property value. */
public class ReferenceLineObject {
    public int action;
    public Object value;
    public ReferenceLineObject() { }

    // ---- members used by the risk client
    public String label;
}
