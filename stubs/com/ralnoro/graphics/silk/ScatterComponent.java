/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.ScatterComponent (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk;

public class ScatterComponent extends javax.swing.JComponent
{
    public void addRole(java.lang.String a0, int a1) { }
    public <T> T getAxis(int a0) { return null; }
    public <T> T getChart(java.lang.Object a0) { return null; }
    public <T> T getChart(java.lang.String a0) { return null; }
    public void getLegend(java.lang.String a0) { }
    public <T> T getTitle(int a0) { return null; }
    public void resetViewport() { }
    public void setDataListening(boolean a0) { }
    public void setDataSource(java.lang.Object a0) { }
    public void setLegendPosition(java.lang.String a0, java.lang.String a1) { }
    public void setRole(java.lang.String a0, int a1) { }
    public void setZoomFactor(int a0, double a1) { }
}
