package com.ralnoro.analytics.risk.c_shared.models;

import java.util.List;

/**
 * Defines common characteristics of profit/loss analysis.
 */
public interface ProfitLossAnalysis extends RiskFactorAnalysis {

  /**
   * Typed list of the profit and loss vectors for the risk factors.
   */
  List<ProfitLossVector> getPFRiskFactors();

}
