/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.ui.TitlePanel (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.ui;

public class TitlePanel {
    public TitlePanel() { }
    public TitlePanel(com.ralnoro.graphics.silk.interfaces.PropertyInterface properties, com.ralnoro.analytics.qc.graphics.ShewhartComponent component) { }
}
