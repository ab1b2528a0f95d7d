package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.risk.common.RiskSession;

import java.util.Map;

/**
 * Holds the RMX options (names to values as text) of a session.
 */
public interface RmxOptionsStore {
	Map<String, String> load(RiskSession session) throws Exception;

	void save(RiskSession session, Map<String, String> options) throws Exception;
}
