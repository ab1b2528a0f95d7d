/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.ui.AxisPanel (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.ui;

public class AxisPanel {
    public AxisPanel() { }
    public AxisPanel(com.ralnoro.graphics.util.PropertyMulticaster multicaster1, com.ralnoro.graphics.util.PropertyMulticaster multicaster2) { }
}
