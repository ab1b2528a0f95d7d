/*
 * Raised when server and client versions are incompatible; it keeps the server's version and reads
 * the client's from ApplicationInfo.
 */
package com.ralnoro.apps.session;

public class IncompatableVersionException extends PlatformException {
	static final long serialVersionUID = 1322917927998420311L;
	private String m_serverVersion;
	
	public IncompatableVersionException(String serverVersion) {
		super (RB.getStringResource("exceptions.server.incompatable.version.txt"));
		m_serverVersion=serverVersion;
	}
	
	/**
	 * Read on each call, not captured when the exception is constructed.
	 */
	public String getClientVersion() {
		return ApplicationInfo.IMPLEMENTATION_VERSION;
	}
	
	public String getServerVersion() {
		return m_serverVersion;
	}
}
