/* Stand-in for the platform graphics library's legend model (com.ralnoro.graphics.components.LegendModel, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

/** A chart's legend. */
public class LegendModel {
    private boolean visible = true;
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
}
