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
}
