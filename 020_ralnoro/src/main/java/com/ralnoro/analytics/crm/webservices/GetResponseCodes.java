/*
 * Lists response codes as XML, optionally filtered by a channel code. It authenticates by session
 * id or by user and password; there is no trust-ID path here. It loads each response in full, maps
 * each of the response's channel names to a channel code through the channel definitions, and
 * prints the responses that match. A response that fails to load is skipped, with a message on
 * standard error.
 */
package com.ralnoro.analytics.crm.webservices;

import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

class GetResponseCodes extends BaseWebServiceCommand {

	@Override
	public void execute(PrintWriter pout, Properties args) throws Exception {

		String userId = args.getProperty("user", "");
		String password = args.getProperty("password", "");
		String session = args.getProperty("session", "");
		String channel = args.getProperty("channel", "");

		MAUser user = null;
		try {

			if (session.length() == 0) {
				user = loginToMA(userId, password);
			} else {
				SID sid = new SID(session);
				user = MASessionHelper.getMAUser(sid);
			}

			MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);

			List responses = config.getResponseList(user.getSessionId());
			List channels = config.getAllChannelDefinitions(user.getSessionId());

			pout.println("<Results>");

			// Escape the request value before placing it in the attribute.
			String escapedChannel = channel.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
			// Only &, < and " are escaped, which is enough for a double-quoted attribute value.
			pout.println("<ResponseCodes channel=\"" + escapedChannel + "\">");

			for (Object o : responses) {
				// Entries that are not ResponseListItemDO are skipped silently.
				if (!(o instanceof ResponseListItemDO)) {
					continue;
				}

				ResponseListItemDO response = (ResponseListItemDO) o;

				/* Retrieve entire response definition. */
				try {
					response = config.loadResponse(user.getSessionId(), response.getID(), true);
				} catch (Exception e) {
					System.err.println("GetResponseCodes: Error loading response " + response.getID());
					continue;
				}

				/* If channel not defined for response, continue. */
				if (channel.length() > 0 && response.getChannelCodeList() == null) {
					continue;
				}

				boolean found = false;
				if (response.getChannelCodeList() != null) {
					
					for (Object c : response.getChannelCodeList()) {
						ResponseChannelCode channelCode = (ResponseChannelCode) c;
	
						String code = findChannelCodeFromChannelName(channelCode.getChannel(), channels);
						// For example, filter "em" and a channel named "Email" whose definition
						// has code "EM" match case-insensitively. With no filter the first entry
						// matches, but a non-null empty list never enters the loop, so that
						// response is skipped.
						if (channel.equalsIgnoreCase(code) || channel.length() == 0) {
							found = true;
							break;
						}
					}

					if (found == false) {
						continue;
					}
				}

				/* Write out the response code definition. */
				pout.println("<ResponseCode>");
				pout.println(XMLUtil.xmlTag("Name", response.getName()));
				pout.println(XMLUtil.xmlTag("Description", response.getDescription()));
				pout.println(XMLUtil.xmlTag("Code", response.getCode()));
				// The modification time is written as epoch milliseconds.
				pout.println(XMLUtil.xmlTag("DateModified", (response.getDateModified().getTime()) + ""));
				pout.println(XMLUtil.xmlTag("ModifiedBy", response.getWhoModified()));
				pout.println("</ResponseCode>");
			}

			pout.println("</ResponseCodes>");
			pout.println("</Results>");
		} finally {
			// Logout happens only for a session opened by this command.
			if (user != null && session.length() == 0) {
				logoutFromMA(user);
			}
		}
	}

	/**
	 * Finds the first definition whose name equals the given name, case-sensitively, and returns
	 * its code. It returns null for an empty or null list or when nothing matches, and a null code
	 * never equals a non-empty filter.
	 */
	private String findChannelCodeFromChannelName(String name, List channels) {
		if (channels == null || channels.size() == 0) {
			return null;
		}
		Iterator it = channels.iterator();
		while (it.hasNext()) {
			ChannelDefinitionDO channelDefinition = (ChannelDefinitionDO) it.next();
			if (channelDefinition.getName().equals(name)) {
				return channelDefinition.getChannelCd();
			}
		}
		return null;
	}
}
