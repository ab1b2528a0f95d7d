package com.ralnoro.analytics.eminer;

import com.ralnoro.apps.session.LogList;
import com.ralnoro.apps.session.PlatformException;

import java.io.InputStream;
import java.sql.Connection;
import java.util.Map;

/**
 * The SAS session of a project's workspace server: code is submitted to it, macro variables
 * are read and set, its log, output and files are read, and its tables are queried over a
 * JDBC connection.
 */
public interface SASWorkspace extends com.ralnoro.analytics.eminer.session.WorkspaceSession {

	/** Runs SAS code in the session and waits for it to end. */
	public void submit(String code) throws PlatformException;

	/** @return the value of a global macro variable of the session */
	public String symget(String name) throws PlatformException;

	/** Sets a global macro variable of the session. */
	public void symput(String name, String value) throws PlatformException;

	/** @return the session's connection to its tables (the same one at each call) */
	public Connection getDBConnection() throws PlatformException;

	/** @return the log written since it was read last */
	public LogList getSASLog() throws PlatformException;

	/** @return the listing written since it was read last */
	public LogList getSASOutput() throws PlatformException;

	/**
	 * Reads a file of the server; the options say how (e.g. device FREF: the path is a fileref).
	 */
	public InputStream getInputStream(String path, Map options) throws PlatformException;
}
