package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Interface for an profit curve report.
 */
public interface ProfitCurve extends ProfitGraphReport{

  /**
   * Profit values and profit as a percentage, both as two-dimensional graph data.
   */
  RiskGraphData2D getProfitData();

  RiskGraphData2D getProfitPercentData();

}
