package com.ralnoro.solutions.risk;

import com.ralnoro.risk.common.RiskSession;

/**
 * A risk user as the session factory sees it: the sessions of the user are registered on it and
 * taken off it again.
 */
public interface InternalRiskUser extends RiskUser {
	void registerSession(RiskSession session);

	void deregisterSession(RiskSession session);
}
