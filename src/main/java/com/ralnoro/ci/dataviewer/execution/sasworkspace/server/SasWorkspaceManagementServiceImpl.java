package com.ralnoro.ci.dataviewer.execution.sasworkspace.server;

import com.ralnoro.ci.dataviewer.execution.session.client.Session;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the data viewer's workspace sessions by the id of the user session that owns them. An
 * ended session stays known until it is released.
 */
public class SasWorkspaceManagementServiceImpl {

	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();

	private final Set<Session> endedSessions = ConcurrentHashMap.<Session>newKeySet();

	/** The workspace session of the given user session, or null when it has none. */
	public Session getSession(String sessionId) {
		return sessions.get(sessionId);
	}

	/** Ends the session; it is dropped when released. */
	public void endSession(Session session) {
		endedSessions.add(session);
	}

	/** Drops a session that has ended; a session still running is kept. */
	public void releaseEndedSession(Session session) {
		if (endedSessions.remove(session)) {
			sessions.values().remove(session);
		}
	}

	/** The name of the workspace server that the sessions run on: the requested name. */
	protected String getQualifiedWorkspaceServerName(final String serverName) throws Exception {
		return serverName;
	}
}
