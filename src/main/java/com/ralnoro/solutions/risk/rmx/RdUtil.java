package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.rmx.flex.risk.RiskEnvironmentFactory;

/**
 * The risk environment of a playpen and the projects in it.
 */
public class RdUtil {

	public static Environment getRiskEnvironment(RiskSession session, Playpen playpen, RiskEnvironmentFactory factory) throws Exception {
		return factory.getRiskEnvironment(session, playpen);
	}

	/** The project of that name in the environment. */
	public static Project getProjectAsRiskObject(RiskSession session, Playpen playpen, Environment env, String projectName) throws Exception {
		return env.getProject(projectName);
	}
}
