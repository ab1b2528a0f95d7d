package com.ralnoro.analytics.crm.ma.launcher.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import org.apache.log4j.Level;

import java.io.Serializable;

/**
 * A message that a command run by the server's launcher sends back to the launching client.
 */
public interface LaunchMessage extends Serializable {

	/**
	 * The text for the client's log, or null when the message carries none.
	 * @throws ApplicationException the failure that the message reports
	 */
	public String getMessage() throws ApplicationException;

	/** The level at which the client logs the text. */
	public Level getLogLevel();
}
