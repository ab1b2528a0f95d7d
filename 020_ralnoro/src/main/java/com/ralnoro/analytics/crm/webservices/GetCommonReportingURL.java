/*
 * Returns the configured common reporting URL as XML. It authenticates with, in order of
 * precedence, an existing session id, a trust ID with timestamp, or a user id and password. Only
 * sessions opened here are logged out; a session supplied by the caller stays open.
 */
package com.ralnoro.analytics.crm.webservices;

import com.ralnoro.analytics.crm.export.SDMHelper;
import com.ralnoro.analytics.crm.export.client.SDMConfigDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.MD5;

import java.io.PrintWriter;
import java.util.Properties;

class GetCommonReportingURL extends BaseWebServiceCommand {

	@Override
	public void execute(PrintWriter pout, Properties args) throws Exception {
		String userId = args.getProperty("user", "");
		String password = args.getProperty("password", "");
		String session = args.getProperty("session", "");
		String trustId = args.getProperty("tstid", "");
		String ts = args.getProperty("ts", "0");

		MAUser user = null;
		try {
			if (session.length() == 0) {
				if (trustId.length() > 0) {
					long time = Long.valueOf(ts);
					// An expired or invalid trust ID throws here rather than falling back to the
					// user and password.
					if (MD5.isExpired(time)) {
						throw new Exception("The trust ID " + trustId + " has expired");
					} else if (!isTrusted(trustId, time)) {
						throw new Exception("The trust ID " + trustId + " is invalid");
					}
					user = loginToMAWithOTP();
				}

				// User and password are only tried when no trust ID was given, and both must be
				// non-empty; otherwise the request fails with an error.
				if (user == null && userId.length() > 0 && password.length() > 0) {
					user = loginToMA(userId, password);
				} else if (user == null) {
					throw new Exception("No session, trust ID, or user and password was supplied");
				}
			} else {
				SID sid = new SID(session);
				user = MASessionHelper.getMAUser(sid);
			}
			
			MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
			config.getSystemEnvironment(user.getSessionId());

			SDMConfigDO sdmConfig = SDMHelper.getSDMConfigs();
			pout.println("<ci_common>");
			// The URL is printed unescaped between the tags; a missing configuration or URL yields
			// an empty element instead.
			if (sdmConfig != null && sdmConfig.getCommonReportingURL() != null) {
				pout.println("<mawebserviceurl>");
				pout.println(sdmConfig.getCommonReportingURL());
				pout.println("</mawebserviceurl>");
			} else {
				pout.println("<mawebserviceurl/>");
			}
			pout.println("</ci_common>");
		} finally {
			// The session.length() check keeps a session passed in by the caller open, because
			// only self-opened sessions are closed.
			if (user != null && session.length() == 0) {
				logoutFromMA(user);
			}
		}
	}
}
