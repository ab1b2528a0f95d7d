/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.ScatterComponent (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk;

public class ScatterComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent
{
    public ScatterComponent() { }
    public ScatterComponent(java.lang.Object data) { if (data != null) setDataSource(data); }
    public <T> T getTitle(int index) { return null; }
    public void setLegendPosition(java.lang.String which, java.lang.String position) { }
    public void setZoomFactor(int dimension, double factor) { }
    // ---- members used by the CRM client's cluster node dialog: the chart it draws, its bubble style, backgrounds
    private final com.ralnoro.graphics.silk.scatter.ScatterObject chart = new com.ralnoro.graphics.silk.scatter.ScatterObject();
    private boolean bubbleStyle, bubbleSizeFromRole;
    private java.awt.Color solidBackground;
    private final Background wall = new Background();
    @SuppressWarnings("unchecked")
    public <T> T getChart(java.lang.String which) { return (T) chart; }
    public void setBubbleStylePlot(boolean bubbles, boolean sizeFromRole) { bubbleStyle = bubbles; bubbleSizeFromRole = sizeFromRole; }
    public void setSolidBackground(java.awt.Color color) { solidBackground = color; }
    public Object getWall() { return wall; }
    /** The chart's wall: the area behind the plot, with its own background. */
    public static class Background implements com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface {
        private java.awt.Color color;
        public void setSolidBackground(java.awt.Color color) { this.color = color; }
    }
}
