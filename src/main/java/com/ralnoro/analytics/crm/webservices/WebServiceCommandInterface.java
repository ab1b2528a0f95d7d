package com.ralnoro.analytics.crm.webservices;

import java.io.PrintWriter;
import java.util.Properties;

/**
 * Base interface for all WebService commands
 */
interface WebServiceCommandInterface
{
	/**
	 * Writes the response to pout. args holds the request parameters, each read with a default.
	 */
	public void execute(PrintWriter pout, Properties args) throws Exception;
}
