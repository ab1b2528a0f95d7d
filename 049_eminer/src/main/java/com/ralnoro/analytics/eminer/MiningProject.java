package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;

/**
 * A data-mining project of the server. Only the members that the built part of the client calls
 * are here so far.
 */
public interface MiningProject {

	/**
	 * Begins a SAS session of the project's workspace server; pair it with endSASSession.
	 */
	public SASService beginSASSession() throws ApplicationException;

	/**
	 * @return the SAS session of the project's workspace server
	 */
	public SASWorkspace getSASWorkspace();

	/**
	 * Ends the session begun last; nothing happens where none was begun.
	 */
	public void endSASSession();
}
