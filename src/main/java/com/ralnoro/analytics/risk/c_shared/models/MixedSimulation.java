/*
 * Extends a simulation with a chosen list of analysis names and a query for the names it may use.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public interface MixedSimulation extends Simulation {

    String[] getAnalysisNames();

    String[] getPossibleAnalysisNames() throws RiskException;

    void setAnalysisNames(String[] analysisNames);
}
