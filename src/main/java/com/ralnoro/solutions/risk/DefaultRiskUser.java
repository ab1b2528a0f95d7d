/*
 * Holds a risk user's id, which also serves as its key, a display name, free-form attributes and
 * the sessions registered to it.
 */
package com.ralnoro.solutions.risk;

import com.ralnoro.risk.common.RiskSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DefaultRiskUser implements InternalRiskUser {
	
	private String _displayName;
	private String _userId;
	private List<RiskSession> _sessions = new Vector<RiskSession>(); 
	private Map<String, Object> _attrs = new HashMap<String, Object>();
	
	/**
	 * A null userId throws IllegalArgumentException, and a null displayName falls back to the id,
	 * so new DefaultRiskUser("u1", null) displays as "u1".
	 */
	public DefaultRiskUser(String userId, String displayName) {
		if (userId == null)
			throw new IllegalArgumentException("userid cannot be null");

		if (displayName == null)
			displayName = userId;
		
		_displayName = displayName;
		_userId = userId;
	}

	public String getDisplayName() {
		return _displayName;
	}

	public String getUserId() {
		return _userId;
	}

	public String getKey() {
		return getUserId();
	}

	public Object getAttribute(String key) {
		return _attrs.get(key);
	}

	public void setAttribute(String key, Object value) {
		_attrs.put(key, value);
	}

	/**
	 * Returns a copy, so callers can iterate over it while sessions are added or removed.
	 */
	public synchronized List<RiskSession> getSessions() {
		return new ArrayList<RiskSession>(_sessions);
	}

	/**
	 * A session already held, by equals, is skipped, so registering it twice keeps one entry.
	 */
	public synchronized void registerSession(RiskSession session) {
		if (!_sessions.contains(session)) {
			_sessions.add(session);
		}
	}

	public synchronized void deregisterSession(RiskSession session) {
		if (_sessions.contains(session)) {
			_sessions.remove(session);
		}
	}

}
