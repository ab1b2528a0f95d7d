/*
 * A Monte Carlo simulation whose only addition is its fixed POTEXPOSURE analysis type.
 */
package com.ralnoro.analytics.risk.c_shared.models;

/**
 * 
 * @see com.ralnoro.analytics.risk.c_shared.models.MonteCarloSimulation
 */
public interface PotentialExposureAnalysis extends MonteCarloSimulation {

  AnalysisType ANALYSIS_TYPE = AnalysisType.POTEXPOSURE;

}
