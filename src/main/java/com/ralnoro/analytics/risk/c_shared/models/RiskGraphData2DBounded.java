/*
 * Adds names for the lower and upper Y bounds to 2D graph data.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface RiskGraphData2DBounded extends RiskGraphData2D {
   public String getYLowerBoundName();
   public String getYUpperBoundName();
}
