package com.ralnoro.ci.services.common.services;

import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;

import org.springframework.context.ApplicationContext;

/**
 * A Java client's session with the CI mid tier: the user logs on through the authentication client
 * of the client's Spring context, and the mid tier's services are the remote interfaces that the
 * context holds.
 */
public class CIJavaSession {

	private final String userName;
	private final String password;
	private final ApplicationContext applicationContext;
	private AuthenticationClient authenticationClient;
	private String sasSessionID;

	public CIJavaSession(String userName, String password, ApplicationContext applicationContext) {
		this.userName = userName;
		this.password = password;
		this.applicationContext = applicationContext;
	}

	public static CIJavaSession newSession(String userName, String password, ApplicationContext applicationContext) {
		return new CIJavaSession(userName, password, applicationContext);
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	/** The id of the session that the logon gave; none before the logon and after the logout. */
	public String getSASSessionID() {
		return sasSessionID;
	}

	public String getUserName() {
		return userName;
	}

	/** Takes the authentication client of the context. */
	public void setupAuthenticationClient() {
		authenticationClient = applicationContext.getBean(AuthenticationClient.class);
	}

	/** Logs the user on; the session id is the logon's answer. */
	public void loginRemoteSession() {
		if (null == authenticationClient) {
			setupAuthenticationClient();
		}
		Object id = authenticationClient.logon(userName, password);
		sasSessionID = null == id ? null : id.toString();
	}

	/** Logs the user off, when logged on. */
	public void logoutRemoteSession() {
		if (null != authenticationClient && null != sasSessionID) {
			authenticationClient.logout();
		}
		sasSessionID = null;
	}

	/** The mid tier's service of that interface. */
	public <T> T getRemoteInterface(Class<T> serviceInterface) {
		return applicationContext.getBean(serviceInterface);
	}
}
