/*
 * Extends Simulation with a match variable, readable and settable, and a save that may throw
 * RiskException.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public interface ScenarioSimulation extends Simulation{

	
	
public String getMatchVariable();

public void setMatchVariable(String string);

public void save() throws RiskException;





}
