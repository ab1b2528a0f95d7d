/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.ui;

public class TabbedPropertiesDialog {
    public static java.awt.Font dialogFont;
    public TabbedPropertiesDialog() { }
    public TabbedPropertiesDialog(java.awt.Frame owner, java.awt.Component component, java.lang.String title) { }
    public java.lang.Object addTab(java.lang.String title, java.lang.Object tab) { return null; }
    public void setActiveTab(int index) {  }
    public void setVisible(boolean visible) {  }
}
