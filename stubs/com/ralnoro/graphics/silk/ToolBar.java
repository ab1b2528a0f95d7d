/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.ToolBar (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk;

public class ToolBar extends java.awt.Component {
    public ToolBar() { }
    public boolean isShowing() { return false; }
    public void setVisible(boolean visible) {  }
}
