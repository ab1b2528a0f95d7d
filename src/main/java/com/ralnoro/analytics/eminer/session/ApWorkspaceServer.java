package com.ralnoro.analytics.eminer.session;

import com.ralnoro.analytics.eminer.server.spring.Session;
import com.ralnoro.apps.session.PlatformException;

import java.util.Map;

/**
 * A workspace server of the platform's application server, as the client sees it.
 */
public class ApWorkspaceServer implements WorkspaceServer {

	private final com.ralnoro.apps.session.WorkspaceServer server;
	private Map properties;

	public ApWorkspaceServer(com.ralnoro.apps.session.WorkspaceServer server) {
		this.server = server;
	}

	public String getID() {
		return server.getRemoteID();
	}

	public String getName() {
		try {
			return server.getName();
		} catch (PlatformException e) {
			return server.getRemoteID();
		}
	}

	public Map getProperties() {
		if (properties == null) {
			try {
				properties = server.getProperties();
			} catch (PlatformException e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
		return properties;
	}

	public void refresh() throws PlatformException {
		properties = server.getProperties();
	}

	/**
	 * The application server gives its clients no SAS session of its workspace servers: the
	 * sessions run on the server side.
	 */
	public WorkspaceSession connect(Session session, String authResourceId) throws PlatformException {
		throw new PlatformException("The workspace server " + getName() + " gives no SAS session to this client.");
	}

	public boolean equals(Object o) {
		return o instanceof ApWorkspaceServer && ((ApWorkspaceServer) o).server.equals(server);
	}

	public int hashCode() {
		return server.hashCode();
	}

	public String toString() {
		return getName();
	}
}
