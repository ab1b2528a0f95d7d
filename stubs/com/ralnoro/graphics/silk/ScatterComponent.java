/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.ScatterComponent (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk;

public class ScatterComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent
{
    public ScatterComponent() { }
    public ScatterComponent(java.lang.Object data) { if (data != null) setDataSource(data); }
    public <T> T getChart(java.lang.String a0) { return null; }
    public <T> T getTitle(int a0) { return null; }
    public void setLegendPosition(java.lang.String a0, java.lang.String a1) { }
    public void setZoomFactor(int a0, double a1) { }
}
