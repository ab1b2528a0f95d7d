/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.ToolTip (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class ToolTip implements com.ralnoro.graphics.silk.interfaces.TipInterface {
    public ToolTip() { }
    public java.lang.Object getPropertyValue(int id) { return null; }
    // ---- members used by the warranty graphs
    private java.awt.Font font;
    public void setFontObject(java.awt.Font font) { this.font = font; }
    public java.awt.Font getFontObject() { return font; }
}
