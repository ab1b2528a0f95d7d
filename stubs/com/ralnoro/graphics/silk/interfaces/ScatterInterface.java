/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.interfaces.ScatterInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.interfaces;

public class ScatterInterface
{
    public void setAutoSizeMarkers(boolean a0) { }
    public void setJoinLine(java.lang.Integer a0, com.ralnoro.graphics.silk.interfaces.LineStyleInterface a1) { }
    public void setJoinLineStyle(java.lang.Integer a0, java.lang.String a1) { }
    public void setMarkerShape(java.lang.String a0) { }
    public void setMarkerSize(java.lang.Integer a0) { }
    public void setMarkers(java.lang.Integer a0, com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface a1) { }
    public void setMarkersOn(boolean a0) { }
    public void setJoinLine(java.lang.String a0, java.awt.Color a1) { }
    // ---- members used by the warranty graphs
    public void setJoinLineStyle(java.lang.String a0) { }
    public void setJoinLineStyle(java.lang.String a0, java.lang.Integer a1) { }
    // ---- members used by the CRM client's cluster node dialog
    public void setTip(java.lang.String a0) { }
}
