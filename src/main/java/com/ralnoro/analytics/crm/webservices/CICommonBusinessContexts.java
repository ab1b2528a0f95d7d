/*
 * Handles the deprecated business-context command by logging an error banner and nothing else. It
 * writes nothing to the response, so the servlet returns only its XML declaration.
 */
package com.ralnoro.analytics.crm.webservices;

import java.io.PrintWriter;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Deprecated command; invoking it only logs an error message.
 */
class CICommonBusinessContexts extends BaseWebServiceCommand {
	private static Logger log = Logger.getLogger(CICommonBusinessContexts.class);

	@Override
	public void execute(PrintWriter pout, Properties args) throws Exception {

		StringBuilder message = new StringBuilder();
		message.append("\n");
		message.append("\n");
		message.append("*************************************");
		message.append("\n");
		message.append("* ATTN: This command is deprecated  *");
		message.append("\n");
		message.append("* Please open a DEFECT if you see   *");
		message.append("\n");
		message.append("* this message.                   ");
		message.append("  *");
		message.append("\n");
		message.append("*************************************");

		// The banner is logged at error level on each call, and no exception is thrown, so the
		// request still counts as successful.
		log.error(message);
	}

}
