/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.interfaces.ScatterInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.interfaces;

public class ScatterInterface
{
    public void setAutoSizeMarkers(boolean autoSize) { }
    public void setJoinLine(java.lang.Integer role, com.ralnoro.graphics.silk.interfaces.LineStyleInterface line) { }
    public void setJoinLineStyle(java.lang.Integer role, java.lang.String style) { }
    public void setMarkerShape(java.lang.String shape) { }
    public void setMarkerSize(java.lang.Integer size) { }
    public void setMarkers(java.lang.Integer role, com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface marker) { }
    public void setMarkersOn(boolean on) { }
    public void setJoinLine(java.lang.String role, java.awt.Color color) { }
    // ---- members used by the warranty graphs
    public void setJoinLineStyle(java.lang.String style) { }
    public void setJoinLineStyle(java.lang.String role, java.lang.Integer style) { }
    // ---- members used by the CRM client's cluster node dialog
    public void setTip(java.lang.String tip) { }
}
