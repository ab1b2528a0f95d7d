package com.ralnoro.analytics.mfg.warranty.webapp.lpage.user;

import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.MessageInterface;

/**
 * SessionExpired event fired when the Http session expires 
 * to auto-kill remote sessions (PFS and SWA) 
 *
 */
public class SessionExpiredEvent implements MessageInterface {
	private static final long serialVersionUID = 1L;
	/**
	 * Captured once when the event is constructed, so it records when the session expired rather
	 * than when a listener handles the event.
	 */
	private final long timestamp = System.currentTimeMillis();
	private String swa_sessionId;
	private String pfs_sessionId;

	/**
	 * Either id may be null. UserManager passes a null warranty id when no application session
	 * info exists.
	 */
	public SessionExpiredEvent(String swa_sessionId, String pfs_sessionId) {
		this.swa_sessionId = swa_sessionId;
		this.pfs_sessionId = pfs_sessionId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getSWASessionId() {
		return this.swa_sessionId;
	}
	
	public String getPFSSessionId() {
		return this.pfs_sessionId;
	}

	/** The end of a session is no shutdown of the server. */
	public boolean isShutDownEvent() {
		return false;
	}

}
