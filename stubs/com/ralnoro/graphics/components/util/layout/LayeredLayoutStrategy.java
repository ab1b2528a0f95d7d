/* Stand-in for the platform graphics library's com.ralnoro.graphics.components.util.layout.LayeredLayoutStrategy (not available): a plain replacement with only the
 * members that the data-mining client calls. */
package com.ralnoro.graphics.components.util.layout;

/** Lays a diagram's nodes out in layers. */
public class LayeredLayoutStrategy {
    public static final int LEFT_TO_RIGHT = 0;
    public static final int TOP_TO_BOTTOM = 1;
    private int betweenLayerSpace = 20;
    private int orientation = LEFT_TO_RIGHT;
    public void setOrientation(int o) { orientation = o; }
    public int getOrientation() { return orientation; }
    public void setBetweenLayerSpace(int space) { betweenLayerSpace = space; }
    public int getBetweenLayerSpace() { return betweenLayerSpace; }
    /** The direction of the flow ("LeftToRight", "TopToBottom" …), the grid and the spaces between columns and layers. */
    private String flowDirection;
    private int gridHeight, gridWidth;
    private double columnGridSpace, layerGridSpace;
    private boolean nodePositionHonored;
    public void setFlowDirection(String d) { flowDirection = d; }
    public String getFlowDirection() { return flowDirection; }
    public void setGridHeight(int h) { gridHeight = h; }
    public void setGridWidth(int w) { gridWidth = w; }
    public void setColumnGridSpace(double s) { columnGridSpace = s; }
    public void setLayerGridSpace(double s) { layerGridSpace = s; }
    public void setNodePositionHonored(boolean h) { nodePositionHonored = h; }
}
