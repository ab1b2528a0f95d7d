package com.ralnoro.solutions.risk.iom;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.risk.common.RiskSession;

import java.sql.Connection;
import java.util.Properties;

/**
 * Gives a session its workspace server session, and closes it.
 */
public interface SasConnectionFactory {
	IWorkspace getWorkspaceSession(RiskSession riskSession) throws Exception;

	void closeWorkspaceSession(RiskSession session) throws Exception;

	Connection getConnection(RiskSession session, IWorkspace iws, Properties properties) throws Exception;
}
