/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.ui;

public class TabbedPropertiesDialog {
    public static java.awt.Font dialogFont;
    public TabbedPropertiesDialog() { }
    public TabbedPropertiesDialog(java.awt.Frame a0, java.awt.Component a1, java.lang.String a2) { }
    public java.lang.Object addTab(java.lang.String a0, java.lang.Object a1) { return null; }
    public void setActiveTab(int a0) {  }
    public void setVisible(boolean a0) {  }
}
