/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.labeling;

public interface LabelPlacementInterface {
    default void addObstacle(java.awt.Rectangle obstacle) {  }
}
