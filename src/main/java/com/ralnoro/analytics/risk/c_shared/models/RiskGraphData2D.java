package com.ralnoro.analytics.risk.c_shared.models;

/**
 * 
 * Generic interface for representing 2D data that can be rendered in
 * a graph.
 *
 */

public interface RiskGraphData2D extends RiskGraphData {
   /**
    * Label for the plotted value, kept apart from the x and y axis names.
    */
   public String getValueName();
}
