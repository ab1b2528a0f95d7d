package com.ralnoro.solutions.risk.iom;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.risk.common.RiskSession;

/**
 * Opens a new workspace server session for a risk session on the named server context.
 */
public interface WorkspaceSessionFactory {
	IWorkspace newWorkspaceSession(RiskSession session, String serverContextName, boolean pooled) throws Exception;
}
