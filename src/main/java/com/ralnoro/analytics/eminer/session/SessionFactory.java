package com.ralnoro.analytics.eminer.session;

import com.ralnoro.analytics.eminer.server.spring.Session;
import com.ralnoro.services.connection.PasswordCredential;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Signs users in to the client's server.
 */
public interface SessionFactory {

	/**
	 * A server address: [protocol://]host[:port][/]; the host is group 2, the port group 6.
	 */
	public static final Pattern URL_PATTERN = com.ralnoro.apps.session.SessionFactory.URL_PATTERN;

	/**
	 * @return the new session of the user
	 */
	public Session newSession(PasswordCredential credential, Locale locale) throws Exception;
}
