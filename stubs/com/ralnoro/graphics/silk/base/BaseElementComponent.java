/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.base.BaseElementComponent (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.base;

public class BaseElementComponent extends javax.swing.JComponent
{
    public BaseElementComponent() {}
    public BaseElementComponent(com.ralnoro.graphics.silk.base.BaseElement a0) {}
    public void addChart(com.ralnoro.graphics.silk.base.BaseElement a0) { }
    public void addChart(com.ralnoro.graphics.silk.base.LinePlotElement a0) { }
    public <T> T getAllVariables(int a0) { return null; }
    public <T> T getAxis(int a0) { return null; }
    public <T> T getCharts() { return null; }
    public <T> T getLegend(java.lang.String a0) { return null; }
    public <T> T getPopupMenu() { return null; }
    public boolean isVisible() { return false; }
    public void removeAllCharts() { }
    public void removeRole(java.lang.Object a0, int a1) { }
    public void repaint() { }
    public void resetViewport() { }
    public void revalidate() { }
    public void setBackground(java.awt.Color a0) { }
    public void setBorder(javax.swing.border.Border a0) { }
    public <T> T setMaximumSize(java.awt.Dimension a0) { return null; }
    public <T> T setMinimumSize(java.awt.Dimension a0) { return null; }
    public <T> T setPreferredSize(java.awt.Dimension a0) { return null; }
    public void setStyle(java.lang.String a0) { }
    public void setVisible(boolean a0) { }
}
