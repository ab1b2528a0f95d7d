package com.ralnoro.analytics.eminer.session;

import com.ralnoro.apps.session.LogList;
import com.ralnoro.apps.session.PlatformException;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;
import java.util.Map;
import java.util.Properties;

/**
 * A SAS session of a workspace server: code is submitted to it, its files are read and written,
 * its tables are reached over a JDBC connection.
 */
public interface WorkspaceSession {

	/** Runs SAS code in the session and waits for it to end. */
	public void submit(String code) throws PlatformException;

	/** Stops the code that runs. */
	public void cancel() throws PlatformException;

	/** @return a new connection to the session's tables */
	public Connection createDBConnection() throws PlatformException;

	public Connection createDBConnection(Properties options) throws PlatformException;

	/** @return the log written since it was read last */
	public LogList getSASLog() throws PlatformException;

	/** @return the listing written since it was read last */
	public LogList getSASOutput() throws PlatformException;

	public InputStream getInputStream(String path) throws PlatformException;

	public InputStream getInputStream(String path, Map options) throws PlatformException;

	public OutputStream getOutputStream(String path) throws PlatformException;

	public Reader getReader(String path) throws PlatformException;

	public Reader getReader(String path, Map options) throws PlatformException;

	public Writer getWriter(String path) throws PlatformException;

	public Writer getWriter(String path, Map options) throws PlatformException;
}
