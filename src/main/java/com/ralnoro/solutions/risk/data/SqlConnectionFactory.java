package com.ralnoro.solutions.risk.data;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.risk.common.RiskSession;

import java.sql.Connection;
import java.util.Properties;

/**
 * Gives a JDBC connection on a session's workspace server session.
 */
public interface SqlConnectionFactory {
	Connection getConnection(RiskSession session, IWorkspace iws, Properties properties) throws Exception;
}
