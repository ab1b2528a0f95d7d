package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.services.connection.ConnectionInterface;

/**
 * Runs SAS programs for a query or a table upload on a workspace server connection.
 */
public interface SASProgramSubmitInterface {

	/** @return the libname statements of the MA tables library */
	String getMATablesLibname();

	/** @return the connection the programs run on */
	ConnectionInterface getUsedConnection();

	/** Runs the given SAS program. */
	void submit(String pgm) throws ApplicationException;

	/** Closes the connection the programs ran on. */
	void closeConnection() throws ApplicationException;
}
