package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.risk.common.RiskSession;

/**
 * The entity and the playpen that a session works in, kept among the session's attributes.
 */
public final class SessionUtil {
	private static final String ACTIVE_ENTITY = SessionUtil.class.getName() + ".activeEntity";
	private static final String PLAYPEN_CONTEXT = SessionUtil.class.getName() + ".playpenContext";

	private SessionUtil() {
	}

	public static UserEntityContext getActiveEntity(RiskSession session) {
		return (UserEntityContext) session.getAttribute(ACTIVE_ENTITY);
	}

	/** Sets the session's entity; null clears it. */
	public static void setActiveEntity(RiskSession session, UserEntityContext entity) {
		session.setAttribute(ACTIVE_ENTITY, entity);
	}

	public static Playpen getPlaypenContext(RiskSession session) {
		return (Playpen) session.getAttribute(PLAYPEN_CONTEXT);
	}

	/** Sets the session's playpen; null clears it. */
	public static void setPlaypenContext(RiskSession session, Playpen playpen) {
		session.setAttribute(PLAYPEN_CONTEXT, playpen);
	}
}
