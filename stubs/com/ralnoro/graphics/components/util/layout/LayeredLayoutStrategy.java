/* Stand-in for the platform graphics library's com.ralnoro.graphics.components.util.layout.LayeredLayoutStrategy (not available): a plain replacement with only the
 * members that the data-mining client calls. */
package com.ralnoro.graphics.components.util.layout;

/** Lays a diagram's nodes out in layers. */
public class LayeredLayoutStrategy {
    private int betweenLayerSpace = 20;
    public void setBetweenLayerSpace(int space) { betweenLayerSpace = space; }
    public int getBetweenLayerSpace() { return betweenLayerSpace; }
}
