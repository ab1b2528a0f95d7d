/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.ToolTip (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class ToolTip {
    public ToolTip() { }
    public java.lang.Object getPropertyValue(int a0) { return null; }
}
