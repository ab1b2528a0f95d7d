package com.ralnoro.solutions.risk.flex;

import com.ralnoro.risk.common.RiskSession;

/**
 * Holds the risk session of the request that the current thread serves (set by the session
 * filter, cleared after the request).
 */
public final class RiskSessionHolder {
	private static final ThreadLocal<RiskSession> SESSION = new ThreadLocal<RiskSession>();

	private RiskSessionHolder() {
	}

	public static RiskSession getSession() {
		return SESSION.get();
	}

	/** Binds the session to this thread; null unbinds it. */
	public static void setSession(RiskSession session) {
		if (session == null)
			SESSION.remove();
		else
			SESSION.set(session);
	}
}
