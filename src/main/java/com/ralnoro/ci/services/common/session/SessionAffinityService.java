package com.ralnoro.ci.services.common.session;

/**
 * Tracks which node and session instance each user session belongs to, so a moved or recreated
 * session can be detected.
 */
public interface SessionAffinityService {
	public static final long USE_DEFAULT = -1L;
	
	/**
	 * WRONG_NODE means another cluster ID, LOGGED_OFF a session marked logged out, WRONG_INSTANCE
	 * a changed session start date.
	 */
	public enum AffinityResult { OK, WRONG_NODE, WRONG_INSTANCE, LOGGED_OFF};

	/**
	 * initialize session affinity service for the current client application/user session
	 */
	public void initialize();
	
	/**
	 * updates the cached session information to indicate the current user is logged in
	 */
	public void setSessionAffinity();
	
	/**
	 * removes the cached session information for the sessionKey. If the sessionKey is null
	 * then the current session is used.
	 */
	public void clearSessionAffinity(String sessionKey);
	
	/**
	 * returns the affiliation info for the current session
	 */
	public SessionAffiliation getAffiliation();
	
	/**
	 * returns the result of the session affinity check (same node, logged in, same session start value)
	 */
	public AffinityResult checkAffinity();
	
	/**
	 * updates the current session to mark it as logged out. This logged
	 * off state is used by the affinity check.
	 */
	void updateSessionAffinity(String sessionUser);
}
