/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.attrmap.RangeBound (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.attrmap;

public class RangeBound {
    public RangeBound() { }
    public RangeBound(java.lang.Object value, boolean flag) { }
}
