/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.CopyToClipboard (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class CopyToClipboard {
    public CopyToClipboard() { }
    public static void toClipboard(com.ralnoro.analytics.qc.graphics.ShewhartComponent source) {  }
    public static void toClipboard(java.awt.Component source) {  }
}
