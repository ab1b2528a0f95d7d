/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.CopyToClipboard (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util;

public class CopyToClipboard {
    public CopyToClipboard() { }
    public static void toClipboard(javax.swing.JComponent source) {  }
}
