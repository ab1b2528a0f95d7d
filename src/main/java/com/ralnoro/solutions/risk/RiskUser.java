/*
 * Defines a user contract exposing an identity, a lookup key, registered sessions and settable
 * key-value attributes.
 */
package com.ralnoro.solutions.risk;

import com.ralnoro.risk.common.RiskSession;

import java.util.List;

public interface RiskUser {

	String getDisplayName();

	String getUserId();

	/**
	 * DefaultRiskUser returns the user id here.
	 */
	String getKey();

	List<RiskSession> getSessions();

	Object getAttribute(String key);

	void setAttribute(String key, Object value);

}
