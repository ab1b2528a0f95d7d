package com.ralnoro.analytics.eminer.session;

import com.ralnoro.analytics.eminer.server.spring.Session;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.SessionInfo;

/**
 * A session of the platform's application server, as the client's session.
 */
public class ApSession implements Session {

	private final com.ralnoro.apps.session.Session session;
	private final java.util.Map<String, Object> attributes = new java.util.HashMap<String, Object>();

	public ApSession(com.ralnoro.apps.session.Session session) {
		this.session = session;
	}

	/**
	 * @return the application server's side of the session
	 */
	public RemoteSession getDelegate() {
		return session.getRemoteDelegate();
	}

	/**
	 * @return the application server's session
	 */
	public com.ralnoro.apps.session.Session getSession() {
		return session;
	}

	public String getID() {
		return session.getID();
	}

	public String getUserid() {
		return session.getUserid();
	}

	public String getPassword() {
		return session.getPassword();
	}

	public boolean isPublicUser() {
		return session.isPublicUser();
	}

	public SessionInfo getInfo() {
		return session.getInfo();
	}

	public Object getApplication(String name) throws PlatformException, com.ralnoro.apps.session.ApplicationException {
		return session.getApplication(name);
	}

	public void close() throws PlatformException {
		session.close();
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	/**
	 * Keeps a value for the session (what the server tells about it).
	 */
	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public String toString() {
		return session.toString();
	}
}
