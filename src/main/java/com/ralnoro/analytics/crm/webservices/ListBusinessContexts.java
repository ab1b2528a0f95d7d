/*
 * Handles a web service command that writes the business contexts returned for the user as XML,
 * with each context's name, description, information map URL and root data folder path. The user
 * comes from an existing session id or from a login with the user and password arguments. A login
 * made here is logged out in the finally block even if writing fails.
 */
package com.ralnoro.analytics.crm.webservices;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Returns business context information in an xml document
 */

class ListBusinessContexts extends BaseWebServiceCommand
{
	public void execute(PrintWriter pout, Properties args) throws Exception
	{
		String userId = args.getProperty("user", "");
		String password = args.getProperty("password", "");
		String session = args.getProperty("session", "");

		MAUser user = null;
		try {
			// Without a session id as an arg we login via userID and password.
			if ( session.length() == 0 ) {
				// Empty user or password values are passed straight to loginToMA; this command has
				// no trust-id path.
				user = loginToMA(userId, password);
			} else {
				SID sid = new SID(session);
				user = MASessionHelper.getMAUser(sid);
			}

			BusinessContextInterface businessContext =
							BusinessContextFactory.getInstance().getBusinessInterfaceImpl(user);

			List contexts = businessContext.getAllConcise(user.getSessionId());

			pout.println("<MABusinessContexts>");
			for ( Iterator iter = contexts.iterator(); iter.hasNext(); ) {
				BusinessContextConciseInfoDO context = (BusinessContextConciseInfoDO) iter.next();
				// The concise entry supplies only name and description, so each context is fetched
				// again by name for its map URL and root path, one extra call per context.
				BusinessContextDO bcdo = businessContext.getBusinessContextByName(
									user.getSessionId(), context.getName());

				pout.println("<BusinessContext>");
				pout.println(XMLUtil.xmlTag("Name", context.getName()));
				pout.println(XMLUtil.xmlTag("Description", context.getDescription()));
				pout.println(XMLUtil.xmlTag("InformationMap", bcdo.getInformationMapUrl()));
				pout.println(XMLUtil.xmlTag("Root", bcdo.getRootDataFolderPath()));
				pout.println("</BusinessContext>");
			}

			pout.println("</MABusinessContexts>");
		} finally {
			// We only logout if we logged in inside this call.
			if ( user != null && session.length() == 0 ) {
				logoutFromMA(user);
			}
		}
	}
}
