/*
 * Adds to the factory ways to look up, proxy and destroy a connection by session and handle, and
 * to destroy every connection of a session.
 */
package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.risk.common.RiskSession;

public interface HpRiskConnectionManager extends HpRiskConnectionFactory {
	
	HpRiskConnection getConnection(RiskSession riskSession, Object handle) throws Exception;
	HpRiskConnection getProxyConnection(RiskSession riskSession, Object handle, HpRiskConnection cube) throws Exception;
	void destroyConnection(RiskSession riskSession, Object handle) throws Exception;
	void destroyAllConnections(RiskSession riskSession) throws Exception;
}
