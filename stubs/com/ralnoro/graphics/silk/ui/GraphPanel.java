/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.ui.GraphPanel (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.ui;

public class GraphPanel {
    public GraphPanel() { }
    public GraphPanel(com.ralnoro.graphics.silk.interfaces.PropertyInterface properties, java.lang.Object tooltip) { }
}
