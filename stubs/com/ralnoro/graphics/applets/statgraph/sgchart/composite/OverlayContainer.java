/*
 * Stand-in for the platform's com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class OverlayContainer
{
    public void addMouseListener(java.awt.event.MouseListener a0) { }
    public <T> T getMouseListeners() { return null; }
    public <T> T getMouseMotionListeners() { return null; }
    public void removeMouseListener(java.awt.event.MouseListener a0) { }
    public void removeMouseMotionListener(java.awt.event.MouseMotionListener a0) { }
    public void setToolTipText(java.lang.String a0) { }
}
