/*
 * Writes a JAAS login configuration file with one entry: a single optional login module and its
 * host, port, repository, domain and debug options. The text is built in memory first. It is then
 * written in one go, as UTF-8, to the file named by the java.security.auth.login.config system
 * property, replacing any earlier contents.
 */
package com.ralnoro.analytics.eminer.visuals.configwizard;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Map;

/**
 * Interface to access the creation of the login configuration file
 */
public class LoginConfigWriter {

	// ------------ Login Configuration Constants --------
	public static final String ATTR_HOST = "host";
	public static final String ATTR_PORT = "port";
	public static final String ATTR_REPOSITORY = "repository";
	public static final String ATTR_AUTH_DOMAIN = "domain";
	public static final String ATTR_DEBUG = "debug";
	public static final String ATTR_DEBUG_FALSE = "false";
	/**
	 * This is only the starting capacity; the buffer grows past it as text is appended.
	 */
	private static final int BUFFER_SIZE = 100;

	/**
	 * Private, because the class offers only the static write method.
	 */
	private LoginConfigWriter() {

	}

	public static void write(Map loginConfig) throws IOException {
		PrintWriter pwriter = null;
		try {
			String host = (String) loginConfig.get(ATTR_HOST);
			String port = (String) loginConfig.get(ATTR_PORT);
			String repository = (String) loginConfig.get(ATTR_REPOSITORY);
			String domain = (String) loginConfig.get(ATTR_AUTH_DOMAIN);

			String attrPrefix = "   ";
			String attrEquals = "=\"";
			// Each option line is three spaces, the name, =", the value and a closing quote; for
			// example, host srv1 gives    host="srv1" followed by a space and a newline.
			String attrSuffix = "\" \n";

			// If the property is not set, this is null, and opening the stream below then throws
			// NullPointerException.
			String loginConfigFileName = System
					.getProperty("java.security.auth.login.config");

			final StringBuffer buf = new StringBuffer(BUFFER_SIZE);
			buf.append("PFS { \n");
			buf.append("com.ralnoro.services.security.login.OMILoginModule optional \n");

			buf.append(attrPrefix)
					.append(ATTR_HOST)
					.append(attrEquals)
					.append(host)
					.append(attrSuffix);
			buf.append(attrPrefix)
					.append(ATTR_PORT)
					.append(attrEquals)
					.append(port)
					.append(attrSuffix);
			buf.append(attrPrefix)
					.append(ATTR_REPOSITORY)
					.append(attrEquals)
					.append(repository)
					.append(attrSuffix);
			buf.append(attrPrefix)
					.append(ATTR_AUTH_DOMAIN)
					.append(attrEquals)
					.append(domain)
					.append(attrSuffix);
			buf.append(attrPrefix)
					.append(ATTR_DEBUG)
					.append(attrEquals)
					.append(ATTR_DEBUG_FALSE)
					.append(attrSuffix);

			// The semicolon after the last option ends the module entry, and the closing }; ends
			// the block.
			buf.append(";\n");
			buf.append("};\n");

			// write the file as UTF-8
			pwriter = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(loginConfigFileName), "UTF-8"));
			pwriter.write(buf.toString());
		} finally {
			// Closing in finally flushes the text and releases the file even if writing fails; the
			// null check covers a failure that happens before the writer exists.
			if (pwriter != null)
				pwriter.close();
		}
	}
}
