package com.ralnoro.analytics.risk.c_shared.models;

/**
 * 
 * Generic interface for representing 3D data that can be rendered in
 * a graph.
 *
 */

public interface RiskGraphData3D extends RiskGraphData {
   /**
    * The third axis name; 3D data adds z and a value name to x and y.
    */
   public String getZName();
   public String getValueName();
}
