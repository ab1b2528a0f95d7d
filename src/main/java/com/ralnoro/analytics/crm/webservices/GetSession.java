/*
 * Logs in with the supplied user and password and prints the resulting session id in a sessionid
 * element.
 */
package com.ralnoro.analytics.crm.webservices;

import com.ralnoro.analytics.crm.security.client.MAUser;

import java.io.PrintWriter;
import java.util.Properties;

class GetSession extends BaseWebServiceCommand {
	@Override
	public void execute(PrintWriter pout, Properties args) throws Exception {
		String userId = args.getProperty("user", "");
		String password = args.getProperty("password", "");
		MAUser user = null;
		// No logout follows, so the session stays open after the request; a failed login throws
		// before any output is written.
		user = loginToMA(userId, password);
		pout.println("<sessionid>");
		pout.println(user.getSessionId().asString());
		pout.println("</sessionid>");
	}
}
