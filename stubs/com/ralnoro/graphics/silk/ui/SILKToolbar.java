/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.ui.SILKToolbar (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.ui;

public class SILKToolbar extends javax.swing.JToolBar {
    public SILKToolbar() { }
    public boolean isShowing() { return false; }
    public void remove(int index) {  }
    public void setVisible(boolean visible) {  }
}
