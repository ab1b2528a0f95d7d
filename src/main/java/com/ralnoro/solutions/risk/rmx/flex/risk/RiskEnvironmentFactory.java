package com.ralnoro.solutions.risk.rmx.flex.risk;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.rmx.Playpen;

/**
 * Gives the risk environment that a session works in for a playpen.
 */
public interface RiskEnvironmentFactory {
	Environment getRiskEnvironment(RiskSession session, Playpen playpen) throws Exception;
}
