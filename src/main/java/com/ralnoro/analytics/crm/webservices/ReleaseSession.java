/*
 * Handles a web service command that logs out the MA session named by the session argument and
 * writes <success/>; with no session argument it returns without writing anything.
 */
package com.ralnoro.analytics.crm.webservices;

import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.io.PrintWriter;
import java.util.Properties;

/**
 * Logs out the MA session given by the session argument
 */

class ReleaseSession extends BaseWebServiceCommand
{
	public void execute(PrintWriter pout, Properties args) throws Exception
	{
		String session = args.getProperty("session", "");

		if ( session.length() == 0 ) {
			return;
		}

		SID sid = new SID(session);

	    MAUser user = MASessionHelper.getMAUser(sid);

		logoutFromMA(user);

		pout.println("<success/>");
	}
}
