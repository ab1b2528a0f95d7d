package com.ralnoro.solutions.risk;

import java.util.Locale;

import com.ralnoro.risk.common.RiskSession;

/**
 * The risk session of a user of the solution, for one entity (its key), in a locale.
 */
public class DefaultRiskSession extends RiskSession {
	private final InternalRiskUser _riskUser;
	private final String _key;

	public DefaultRiskSession(InternalRiskUser user, Locale locale, String key) {
		super(user.getUserId(), locale);
		_riskUser = user;
		_key = key;
	}

	/** The user the session belongs to. */
	public InternalRiskUser getRiskUser() {
		return _riskUser;
	}

	/** The key of the entity the session works in. */
	public String getKey() {
		return _key;
	}
}
