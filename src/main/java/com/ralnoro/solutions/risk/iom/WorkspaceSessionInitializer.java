package com.ralnoro.solutions.risk.iom;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.risk.common.RiskSession;

/**
 * Prepares a newly created workspace server session for a risk session.
 */
public interface WorkspaceSessionInitializer {
	void initialize(RiskSession session, IWorkspace iWorkspace) throws Exception;
}
