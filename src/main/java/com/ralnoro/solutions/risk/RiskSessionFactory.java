package com.ralnoro.solutions.risk;

import java.util.Locale;

import com.ralnoro.risk.common.RiskSession;

/**
 * Makes the risk session of a user from what the caller knows of it (a request, a platform
 * session context …), in a locale.
 */
public interface RiskSessionFactory<T> {
	RiskSession createSession(T context, Locale locale) throws Exception;
}
