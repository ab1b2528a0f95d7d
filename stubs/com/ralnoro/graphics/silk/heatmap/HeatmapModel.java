/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.heatmap.HeatmapModel (not available; a chart
 * renderer is not rebuilt): the role names of a heat map. */
package com.ralnoro.graphics.silk.heatmap;

public class HeatmapModel {
    public static final String X_ROLE_NAME = "X";
    public static final String Y_ROLE_NAME = "Y";
}
