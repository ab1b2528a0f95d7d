package com.ralnoro.analytics.cmp.sasconnect;

import com.ralnoro.iom.SAS.IWorkspace;

import java.sql.Connection;

/**
 * Defines a basic SAS session.
 *      
 */
public interface SASSession {
	
	/**
	 * Returns a workspace object
	 * @return the IWorkspace for the current session
	 */
	public IWorkspace getWorkspace();
	
	/**
	 * Returns a jdbc Connection
	 * @return the jdbc Connection for the current session
	 */
	public Connection getJDBCConnection();
}
