/*
 * Answers permission and identity questions about the session's current user: whether it holds the
 * activation capability, and what its resolved user ID is. The session must be set first, or both
 * methods throw.
 */
package com.ralnoro.tap.util;

import com.ralnoro.services.session.SessionContextInterface;

public class UserDAOImpl implements UserDAO {
	private static String APP_NAME = "Decision Services 6.2";
	private static String ACTION = "DSVCManageActivation";

	private SessionContextInterface _session;

	public SessionContextInterface getSession() {
		return _session;
	}

	public void setSession(SessionContextInterface session) {
		this._session = session;
	}

	private void checkSession() {
		if (_session == null) {
			throw new NullPointerException("Session not set.");
		}
	}

	@Override
	public boolean canActivate() throws Exception {
		checkSession();
		boolean hasCapability = _session.getUserContext().hasCapability(
				APP_NAME, ACTION);
		return hasCapability;
	}

	@Override
	public String getUserName() throws Exception {
		checkSession();
		return _session.getUserContext().getResolvedUserId();
	}
}
