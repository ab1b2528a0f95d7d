package com.ralnoro.analytics.eminer.server.spring;

import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.SessionInfo;

/**
 * A signed-in user's session of the client's server: who signed in, and the applications the
 * server runs for the session.
 */
public interface Session {

	public String getID();

	public String getUserid();

	public String getPassword();

	public boolean isPublicUser();

	public SessionInfo getInfo();

	/**
	 * @return the named application of the server, for this session
	 */
	public Object getApplication(String name) throws PlatformException, com.ralnoro.apps.session.ApplicationException;

	/**
	 * Ends the session.
	 */
	public void close() throws PlatformException;

	/**
	 * @return the value the server keeps for the session under that name (METAPORT ...), or null
	 */
	public Object getAttribute(String name);
}
