/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.FontManager (not available), HAND kept: plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util;

public class FontManager {
    public FontManager() { }
    public static java.awt.Font getFont(java.lang.String name, int style, int size) { return new java.awt.Font(name, style, size); }
    // ---- members used by the model-management client
    /** The look and feel's label font, else Dialog 12. */
    public static java.awt.Font getDefaultFont() {
        java.awt.Font f = javax.swing.UIManager.getFont("Label.font");
        return f != null ? f : new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12);
    }
}
