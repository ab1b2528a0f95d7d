package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.Application;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteSession;

import java.util.Map;
import java.util.Properties;

/**
 * The data-mining application as the platform's application server runs it: its configuration,
 * the service object it gives its clients, and the client session it serves.
 */
public class EnterpriseMiner913Impl extends Application {

	/** The key of the application's service object. */
	public static final String SERVICE = "Service";

	private RemoteSession remoteSession;
	private boolean registered;

	public EnterpriseMiner913Impl() {
		super();
	}

	/**
	 * The client session the application serves.
	 */
	public void setRemoteSession(RemoteSession session) {
		remoteSession = session;
	}

	public RemoteSession getRemoteSession() {
		return remoteSession;
	}

	/**
	 * Registers the session as the application's client session.
	 */
	public void registryRemoteSession(RemoteSession session) {
		remoteSession = session;
		registered = session != null;
	}

	public boolean isRegistered() {
		return registered;
	}

	/**
	 * @return the application's configuration as properties
	 */
	public Properties getProperties() throws PlatformException {
		Properties p = new Properties();
		Map conf = getConfiguration();
		if (conf != null) {
			for (Object o : conf.entrySet()) {
				Map.Entry e = (Map.Entry) o;
				if (e.getKey() != null && e.getValue() != null) p.put(e.getKey(), e.getValue());
			}
		}
		return p;
	}

	/**
	 * @return the service object the application gives its clients
	 */
	public Object getService() throws PlatformException, ApplicationException {
		return getObject(SERVICE);
	}
}
