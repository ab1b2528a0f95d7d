/*
 * Stand-in for the platform's com.ralnoro.graphics.applets.statgraph.StatGraphPanel (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.applets.statgraph;

public class StatGraphPanel extends javax.swing.JComponent
{
    public <T> T getBackground() { return null; }
    public <T> T getComponent(int a0) { return null; }
    public boolean getComponentCount() { return false; }
    public <T> T setPreferredSize(java.awt.Dimension a0) { return null; }
}
