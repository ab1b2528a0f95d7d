package com.ralnoro.analytics.eminer.session.rmi;

import com.ralnoro.analytics.eminer.server.spring.Session;
import com.ralnoro.analytics.eminer.session.ApSession;
import com.ralnoro.analytics.eminer.session.SessionFactory;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.services.connection.PasswordCredential;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Signs users in to the platform's application server found over RMI (the "host" argument:
 * host[:port]), or to one started in this process where no host is given.
 */
public class RmiSessionFactory implements SessionFactory {

	private final com.ralnoro.apps.session.SessionFactory factory;

	public RmiSessionFactory(Map args) throws PlatformException {
		Map copy = new HashMap();
		if (args != null) {
			Object host = args.get("host");
			if (host != null && host.toString().length() > 0) {
				copy.put(com.ralnoro.apps.session.SessionFactory.HOST, host);
			}
		}
		factory = new com.ralnoro.apps.session.SessionFactory(copy);
	}

	public Session newSession(PasswordCredential credential, Locale locale) throws PlatformException {
		return new ApSession(factory.newSession(credential.getUserName(), credential.getPassword()));
	}
}
