/*
 * Checks that a login succeeds, by trust ID and timestamp or by user and password, prints a
 * success element, and logs out any session it opened.
 */
package com.ralnoro.analytics.crm.webservices;

import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.util.MD5;

import java.io.PrintWriter;
import java.util.Properties;

public class ConnectionTest extends BaseWebServiceCommand {

	@Override
	public void execute(PrintWriter pout, Properties args) throws Exception {
		String userId = args.getProperty("user", "");
		String password = args.getProperty("password", "");
		String trustId = args.getProperty("tstid", "");
		String ts = args.getProperty("ts", "0");
		MAUser user = null;
		try{
			// A non-empty tstid selects the trust path, and the user and password arguments are
			// then ignored.
			if (trustId.length() > 0){
				// A non-numeric ts throws NumberFormatException, which the servlet reports as an
				// error element.
				long time = Long.valueOf(ts);
				if (MD5.isExpired(time)){
					throw new Exception("The trust ID " + trustId + " has expired");	
				} else if (!isTrusted(trustId, time)){
					throw new Exception("The trust ID " + trustId + " is invalid");
				}
				user = loginToMAWithOTP();
				pout.println("<ConnectionSuccessful/>");
			} else {
				user = loginToMA(userId, password);
				pout.println("<ConnectionSuccessful/>");
			}
		} finally {
			// user stays null when login throws, so logout is only attempted for a session that
			// was actually opened.
			if(user != null) {
				logoutFromMA(user);
			}
		}
	}
}
