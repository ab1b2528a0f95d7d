/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.ui.TextDialog (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.ui;

public class TextDialog {
    public TextDialog() { }
    public TextDialog(java.awt.Frame a0, com.ralnoro.analytics.qc.graphics.ui.InsetPanel a1) { }
    public void showDialog(com.ralnoro.graphics.util.PropertyMulticaster a0, java.lang.String a1) {  }
}
