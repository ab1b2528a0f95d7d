/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.base.ScatterElement (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.base;

public class ScatterElement extends com.ralnoro.graphics.silk.base.BaseElement implements com.ralnoro.graphics.silk.interfaces.BaseScatterInterface
{
    public void setAutoSizeMarkers(boolean autoSize) { }
    public void setMarkerColor(java.awt.Color color) { }
    public void setMarkerShape(java.lang.Integer shape) { }
    public void setMarkerSize(java.lang.Integer size) { }
    private boolean markerOutlinesOn = true;
    public void setMarkerOutlinesOn(boolean on) { markerOutlinesOn = on; }
}
