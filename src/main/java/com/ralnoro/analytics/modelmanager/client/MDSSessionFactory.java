package com.ralnoro.analytics.modelmanager.client;

import com.ralnoro.analytics.modelmanager.RB;
import com.ralnoro.apps.netaid.DiscoveredApplicationInfo;
import com.ralnoro.apps.session.CoreServicesInitializationException;
import com.ralnoro.apps.session.PersistentStoreAccessException;
import com.ralnoro.apps.session.Session;
import com.ralnoro.apps.session.SessionCreationException;
import com.ralnoro.apps.session.SessionFactory;
import com.ralnoro.apps.session.visuals.APLogOn;
import com.ralnoro.apps.session.visuals.APLogOnHandler;
import com.ralnoro.services.security.CredentialLoginServiceException;
import com.ralnoro.services.user.UserInitializationException;
import com.ralnoro.text.Message;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
*  This class encapsulates the code that creates an MDS session, either via the provided APLogOn or 
*  by attempting to get the logon credentials from the environment by other means.
* 
*/
public class MDSSessionFactory implements APLogOnHandler {
	
	/**
	 * Shared by logOn, createWorkstationSession and createSession. A failed createSession call may
	 * already have cleared it, so after a failure it is not a reliable "last good" session.
	 */
	private Session _session;
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.modelmanager.client");

	public MDSSessionFactory() {
	}

	/* ---------------------------------------
    (non-Javadoc)
    @see com.ralnoro.apps.session.visuals.APLogOnHandler#logOnValidation(com.ralnoro.apps.session.visuals.APLogOn)
    ----------------------------------------*/
	public boolean logOnValidation(APLogOn p0) {
		boolean embedded = p0.isEmbeddedSelected();
		String server = p0.getServerValue();
		String messageKeyOut = null;
		
		// Only a null server is rejected, so an empty string passes. Choosing embedded skips the
		// server check altogether.
		if (!embedded && server == null)
			messageKeyOut = "messages.logon.serverrequired.txt";
		
		if (messageKeyOut == null)
			return true;
		
		// A validation failure is reported by throwing with the localized message, so this method
		// never returns false.
		throw new RuntimeException(RB.getStringResource(messageKeyOut));
	}

	/* ---------------------------------------
    (non-Javadoc)
    @see com.ralnoro.apps.session.visuals.APLogOnHandler#logOnPostRead(com.ralnoro.apps.session.visuals.APLogOn)
    ----------------------------------------*/
	public void logOnPostRead(APLogOn p0) {}

	/* ---------------------------------------
    (non-Javadoc)
    @see com.ralnoro.apps.session.visuals.APLogOnHandler#getServerVersion(com.ralnoro.apps.netaid.DiscoveredApplicationInfo)
    ----------------------------------------*/
	public String getServerVersion(DiscoveredApplicationInfo dai) {
		return dai.getApplicationVersion();
	}

	/* ---------------------------------------
    (non-Javadoc)
    @see com.ralnoro.apps.session.visuals.APLogOnHandler#logOn(com.ralnoro.apps.session.visuals.APLogOn)
    ----------------------------------------*/
	public boolean logOn(APLogOn p0) throws Exception {
		// With embedded selected the server stays null, and createSession then puts the user id
		// and password into the factory properties instead of a host.
		String server = null;
		// Get APLogOn values and create a session
		if (!p0.isEmbeddedSelected())
			server = p0.getServerValue();
		_session = createSession(server, p0.getUserValue(), p0.getPasswordValue());
		return true;
	}

	public Session getSession() {
		return _session;
	}

	/*
	 * Use this method from back-end code to create a workstation session. The method attempts to find a user name
	 * and password to log on with.
	 * 
	 * FIRST: This method will attempt to use the user name and password stored in the preferences node of
	 * "com.ralnoro.apps.session.visuals.CommonLogOn" ("APUser" and "APPassword").
	 * 
	 * If that fails, it looks for a deployment configuration file. The system property "ap.deployment.config"
	 * should contain its path; if it is not set, '<ap.home>/conf/server.config' is used. If anonymous logon is
	 * enabled there ("anonymous_logon_enabled"), "guest_user" and "guest_password" are tried; otherwise, or if that
	 * fails, "omr_user" and "omr_password" are used.
	 * 
	 * If all those attempts fail, this method returns the session currently held, which is null if none was ever
	 * obtained. Applications should check the return value and take the appropriate action in the client code.
	 */
	static Class commonLogOnClass;

	public Session createWorkstationSession() {
		String uid, pw, config;
		
		// Try the credentials stored in the logon preferences
		Preferences prefs = Preferences.userNodeForPackage(commonLogOnClass != null ? commonLogOnClass
				: (commonLogOnClass = loadClass("com.ralnoro.apps.session.visuals.CommonLogOn")));
		uid = prefs.get("APUser", null);
		pw = prefs.get("APPassword", null);
		if (uid != null && pw != null) {
			// Try connecting - if a login exception occurs, just try others
			try {
				_session = createSession(null, uid, pw);
				return _session;
			} catch (Throwable t) {
				// Just go on to try others
			}
		}
		// Try deployment configuration if we can find one.
		config = System.getProperty("ap.deployment.config");
		// Example: ap.home "/opt/ap" on a "/" separator gives "/opt/ap/conf/server.config". A
		// trailing separator is not doubled. If neither property is set, no file is read.
		if (config == null) {
			config = System.getProperty("ap.home");
			String pathsep = System.getProperty("file.separator");
			if (config != null) {
				if (!config.endsWith(pathsep))
					config = config + pathsep;
				config = config + "conf" + pathsep + "server.config";
			}
		}
		if (config != null) {
			try {
				Properties props;
				FileInputStream strm;

				// Parse the configuration file
				strm = new FileInputStream(config);
				props = new Properties();
				try {
					props.load(strm);
				} finally {
					strm.close();
				}

				// Check for anonymous user
				String value = props.getProperty("anonymous_logon_enabled", null);
				// Only "true" or "y" in any case enables guest logon. Values such as "yes" or "1"
				// fall through to the OMR user.
				if (value != null && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("y"))) {
					// If enabled, get the user name and password
					String user = props.getProperty("guest_user", null);
					String password = props.getProperty("guest_password", null);
					if (user != null && password != null) {
						try {
							_session = createSession(null, user, password);
							return _session;
						} catch (Throwable ignored) {
							// Authenticated user code follows
						}
					}
				}
				// Just use the OMR user (if we can find one).
				uid = props.getProperty("omr_user", null);
				pw = props.getProperty("omr_password", null);
				// If either OMR value is missing, the held session is returned without any
				// attempt. A failed OMR attempt is caught below and reaches the same final return.
				if (uid != null && pw != null)
					_session = createSession(null, uid, pw);
				return _session;
			} catch (Throwable t) {
				// Fall through...
			}
		}

		// Return the session currently held (null if none was found).
		return _session;
	}

	/*
	 * Creates a session either against the given host or with the given user id and password.
	 */
	private Session createSession(String host, String uid, String pw) throws Exception {
		Map props;
		logger.finest("constructing session factory");

		props = new HashMap();

		// The host and the user id/password are mutually exclusive in the factory properties. With
		// a host, the credentials only reach newSession below.
		if (host != null) {
			props.put("host", host);
		} else {
			props.put("userid", uid);
			props.put("password", pw);
		}
		
		SessionFactory sf = null;
		
		try {
			sf = new SessionFactory(props);
		} catch (PersistentStoreAccessException pex) {
			String message = null;
			// Each failure reason selects a message key. Any reason without a case falls to the
			// "cannot reach" message. The original exception is kept as the cause.
			switch (pex.getFailureReason()) {
				case 1:
					message = RB.getStringResource("messages.badcredentials.txt");
					break;

				case 2:
					String fmt = RB.getStringResource("messages.omr.lookupfailure.fmt.txt");
					message = Message.format(fmt, pex.getHost(), pex.getPort());
					break;

				case 3:
					message = RB.getStringResource("messages.omr.error.txt");
					break;

				case 4:
					message = RB.getStringResource("messages.network.error.txt");
					break;

				default:
					message = RB.getStringResource("messages.omr.cannotreach.txt");
			}
			throw new Exception(message, pex);
		} catch (Throwable pex) {
			// Without a host, the underlying message and cause are kept. With a host, the message
			// is rebuilt from the host and the underlying message, and the cause is kept.
			if (host == null || host.trim().equals("")) {
				throw new Exception(pex.getMessage(), pex);
			}
			// For host-based connections, we fiddle around a bit with the message
			String key = "messages.startup.cannotReachServer2.fmt.txt";
			// The key depends only on whether a localized message exists. The message text itself
			// is passed to the format after the host.
			if (pex.getLocalizedMessage() != null) {
				key = "messages.startup.cannotReachServer3.fmt.txt";
			}
			throw new Exception(Message.format(RB.getStringResource(key), host, pex.getLocalizedMessage()), pex);
		}

		// Cleared before the attempt so that a failure below leaves no stale session from an
		// earlier call.
		_session = null;
		logger.finest("getting session");
		try {
			// A null uid asks the factory for a session without explicit credentials.
			if (uid == null) {
				_session = sf.newSession();
			} else {
				_session = sf.newSession(uid, pw);
			}
		} catch (SessionCreationException ex) {
			// The real reason sits two levels down. A credential-login failure and a
			// user-initialization failure each get their own message, and anything else is
			// formatted into the generic one.
			if (ex.getCause() instanceof CoreServicesInitializationException) {
				if (ex.getCause().getCause() instanceof CredentialLoginServiceException) {
					throw new Exception(RB.getStringResource("messages.login.bad.userid.password.txt"));
				} else if (ex.getCause().getCause() instanceof UserInitializationException) {
					throw new Exception(RB.getStringResource("messages.login.access.denied.txt"));
				}  else {
					throw new Exception(Message.format(
							RB.getStringResource("messages.login.unexpected.problem.fmt.txt"),
							ex.getCause().getCause()));
				}			
			} else {
				// Report the wrapped cause of the failure
				throw new Exception(Message.format(
						RB.getStringResource("messages.login.unexpected.problem.fmt.txt"), ex.getCause()));
			}
		} catch (Throwable ex) {
			throw new Exception(Message.format(
					RB.getStringResource("messages.login.unexpected.problem.fmt.txt"), ex));
		}

		// A null result is turned into an exception, so this method never returns null.
		if (_session == null) {
			throw new Exception(RB.getStringResource("messages.login.no.session.txt"));
		}

		return _session;
	}

	/**
	 * Converts the checked ClassNotFoundException into an Error so that callers need no throws
	 * clause.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
