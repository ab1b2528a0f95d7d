/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.ui.LegendPanel (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.ui;

public class LegendPanel {
    public LegendPanel() { }
    public LegendPanel(com.ralnoro.graphics.silk.interfaces.PropertyInterface properties) { }
}
