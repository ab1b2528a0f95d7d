/* Stand-in for the platform graphics library's legend (com.ralnoro.graphics.silk.util.LegendObject, outside code): a legend that is shown or hidden. */
package com.ralnoro.graphics.silk.util;

public class LegendObject {
    private boolean visible = true;

    public void setVisible(boolean visible) { this.visible = visible; }

    public boolean isVisible() { return visible; }
}
