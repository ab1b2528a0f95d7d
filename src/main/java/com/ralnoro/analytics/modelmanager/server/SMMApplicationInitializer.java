/*
 * Runs once at Model Manager startup. init reads a credential from the app server, opens a session
 * with its user id and password, and asks the server for the application registered under the
 * name:version key. The session is closed in every case. A PlatformException is rethrown
 * unchecked.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.ApplicationInfo;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.AppServerImpl;
import com.ralnoro.apps.session.server.ApplicationInitializer;
import com.ralnoro.apps.session.server.ApplicationRegistryEntry;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.security.login.PFSCredential;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SMMApplicationInitializer implements ApplicationInitializer {

	private static final String application;
	private static LoggerInterface _log;

	static {
		// Key used by init to look up the application, in the form NAME:VERSION.
		application =
		ApplicationInfo.NAME + ":" + ApplicationInfo.VERSION;

		// The class object is resolved once through classForName and cached in the field below,
		// and its name becomes the logger name.
		_log = Logger.getLogger(
			(SMMApplicationInitializer.smmApplicationInitializerClass == null ?
			 SMMApplicationInitializer.smmApplicationInitializerClass =
				 classForName("com.ralnoro.analytics.modelmanager.server.SMMApplicationInitializer"):
			 SMMApplicationInitializer.smmApplicationInitializerClass).getName());
	}

	public SMMApplicationInitializer() {}

	public Properties getProperties() {
		return null;
	}

	public void destroy() {}

	public void init(ApplicationRegistryEntry app, AppServerImpl appServ) throws Throwable {
		RemoteSession session = null;

		_log.info("Start initializing Model Manager application.");

		try {
			// If the stored object is not a PFSCredential, this throws ClassCastException. If
			// nothing is stored, the next line throws NullPointerException.
			PFSCredential cred = (PFSCredential) AppServerImpl.getInstance().getObject("laitnederCSFP");
			String name = cred.getUserId();
			String password = cred.getPassword();
			Map props = new HashMap();
			props.put("user", name);
			props.put("password", password);

			// The session exists only to make the getApplication call. It is opened with the user
			// and password map built above.
			session = appServ.newSession(props).getSession();
			appServ.getApplication(session, application);
		}
		catch (PlatformException pe) {
			// Only PlatformException is wrapped. Any other Throwable propagates from init
			// unchanged.
			throw new RuntimeException(pe);
		}
		finally {
			// session stays null when newSession throws, so there is nothing to close then.
			if (session != null) {
				session.close();
			}
		}

		_log.info("Model Manager is initialized successfully.");
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException _ex) {
			throw new NoClassDefFoundError(_ex.getMessage());
		}
	}

	static Class smmApplicationInitializerClass;

}
