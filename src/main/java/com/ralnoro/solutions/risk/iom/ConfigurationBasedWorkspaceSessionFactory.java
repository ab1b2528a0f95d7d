package com.ralnoro.solutions.risk.iom;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.risk.common.RiskSession;

/**
 * Opens a workspace server session for a risk session, from the configured server.
 */
public interface ConfigurationBasedWorkspaceSessionFactory {
	IWorkspace getWorkspaceSession(RiskSession riskSession) throws Exception;
}
