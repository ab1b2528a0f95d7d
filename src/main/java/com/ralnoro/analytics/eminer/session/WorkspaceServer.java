package com.ralnoro.analytics.eminer.session;

import com.ralnoro.analytics.eminer.server.spring.Session;
import com.ralnoro.apps.session.PlatformException;

import java.util.Map;

/**
 * A workspace server (a SAS server that runs sessions) that the client's server knows.
 */
public interface WorkspaceServer {

	public String getID();

	public String getName();

	/**
	 * @return the server's settings (host, command ...)
	 */
	public Map getProperties();

	/**
	 * Reads the settings again.
	 */
	public void refresh() throws PlatformException;

	/**
	 * @return a new SAS session of the server, for the session's user and the resource
	 */
	public WorkspaceSession connect(Session session, String authResourceId) throws PlatformException;
}
