/*
 * Serializable holder of the settings handed out at bootstrap: environment properties, a locale,
 * and the lines of the JAAS login configuration file named by the system property, which are read
 * once in the constructor.
 */
package com.ralnoro.ci.services.common.session;

import com.ralnoro.ci.services.common.error.CIException;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class BootstrapProperties implements Serializable {

	public static final String JAAS_PROP = "java.security.auth.login.config";
	
	private static final long serialVersionUID = 1L;
	private final Locale locale;
	private final Properties environment;
	private final List<String> JAASProperties = new LinkedList<String>();
	
	public BootstrapProperties(Properties env, Locale locale) {
		this.environment = env;
		// A null locale falls back to the JVM default, so getLocale never returns null.
		this.locale = (null == locale) ? Locale.getDefault() : locale;
		// read the JAAS login configuration file line by line, if one is configured
		String filename = System.getProperty(JAAS_PROP);
		if (null != filename) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(filename));
				String line = null;
				while( (line=reader.readLine()) != null ) {
					JAASProperties.add(line);
				}
			} catch (Exception e) {
				// Any failure to open or read the file aborts construction, wrapped in a
				// CIException.
				throw new CIException(e);
			}
			finally {
				// Errors while closing are swallowed so they cannot replace the outcome of the
				// read.
				try{reader.close();} catch (Throwable t) {}
			}
		}
	}
	
	public Properties getEnvironment() {
		return environment;
	}
	
	@NonNull
	public Locale getLocale() {
		return locale;
	}
	
	@NonNull
	public List<String> getJAASProperties() {
		return JAASProperties;
	}
}
