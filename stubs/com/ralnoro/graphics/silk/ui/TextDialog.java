/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.ui.TextDialog (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.ui;

public class TextDialog {
    public TextDialog() { }
    public TextDialog(java.awt.Frame owner, com.ralnoro.analytics.qc.graphics.ui.InsetPanel insetPanel) { }
    public void showDialog(com.ralnoro.graphics.util.PropertyMulticaster multicaster, java.lang.String text) {  }
}
