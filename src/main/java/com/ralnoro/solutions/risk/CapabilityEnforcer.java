package com.ralnoro.solutions.risk;

import com.ralnoro.risk.common.RiskSession;

/**
 * Checks that the user of a session has a capability, by its id.
 */
public interface CapabilityEnforcer {
	/** Returns when the session's user has the capability; throws otherwise. */
	void enforce(RiskSession session, String capabilityId) throws AuthorizationException;
}
