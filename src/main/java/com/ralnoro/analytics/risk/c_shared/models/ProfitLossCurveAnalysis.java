/*
 * A profit/loss analysis that declares a save that may throw RiskException and a getter for its
 * analysis type.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * 
 * @see com.ralnoro.analytics.risk.c_shared.models.ProfitLossAnalysis
 */
public interface ProfitLossCurveAnalysis extends ProfitLossAnalysis {

  void save() throws RiskException;

  AnalysisType getType();

}
