/*
 * Handles a web service command that writes the export definitions of a named business context as
 * XML on the given writer. It resolves a user from an existing session id, a trust id with
 * timestamp, or a user name and password. It then switches that user to the requested context and
 * reads the concise definition list, guarded by a one-permit semaphore stored on the session. Each
 * definition that passes the optional output-type filter is fetched in full and written out with
 * its line items. A user logged in by this call is logged out at the end, even on failure.
 */
package com.ralnoro.analytics.crm.webservices;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.MD5;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Semaphore;

class ListExportDefinitions extends BaseWebServiceCommand
{
	/**
	 * Session attribute key under which getConcurrencyControl stores the semaphore, so every call
	 * that reaches the same session object finds the same semaphore.
	 */
	private static final String SDM_CONCURRENCY_CONTROL = "ListExportDefinitions.SDM_CONCURRENCY";

	public void execute(PrintWriter pout, Properties args) throws Exception
	{
		String trustId = args.getProperty("tstid", "");
		// The ts value is parsed with Long.valueOf only when a trust id is given; a non-numeric
		// value then throws NumberFormatException and ends the command.
		String ts = args.getProperty("ts", "0");
		String userId = args.getProperty("user", "");
		String password = args.getProperty("password", "");
		String output = args.getProperty("output", "");
		String session = args.getProperty("session", "");

		MAUser user = null;
		try {
			// Without a session id as an arg we login via trust id or
			//  userID and password.
			if ( session.length() == 0 ) {
				// We try to trusted login first if we have a trustid and ts
				if ( trustId.length() > 0 ) {
					long time = Long.valueOf(ts);
					if ( MD5.isExpired(time) ) {
						throw new Exception("The trust ID " + trustId + " has expired");
					}
					if ( !isTrusted(trustId, time) ) {
						throw new Exception("The trust ID " + trustId + " is invalid");
					}
					user = loginToMAWithOTP();
				}

				// Credentials take precedence over a trust id: when both are supplied, the trusted
				// login just made is logged out and replaced by the password login, so the finally
				// block has only one login to close.
				if ( userId.length() > 0 && password.length() > 0 ) {
					if ( user != null ) {
						logoutFromMA(user);
						user = null;
					}
					user = loginToMA(userId, password);
				} else if ( user == null ) {
					// Reached only when neither credentials nor a trust id produced a user; user
					// is still null, so the finally block logs nothing out.
					throw new Exception("No session, trust ID, or user and password was supplied");
				}
			} else {
				SID sid = new SID(session);
				// An existing session is reused as is; because session is non-empty, the finally
				// block will not log this user out.
				user = MASessionHelper.getMAUser(sid);
			}

			// One permit means two calls on the same session cannot interleave one call's context
			// switch with another call's concise listing.
			Semaphore concurrencyControl = getConcurrencyControl(user.getSessionId());

			ExportManagerInterface export =
							ExportManagerFactory.getInstance().getBusinessInterfaceImpl(user);

			List fullDefinitions = new ArrayList();
			List conciseDefinitions = new ArrayList();

			String contextName = args.getProperty("context", "");
			try
			{
				concurrencyControl.acquireUninterruptibly();

				SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
				// user is replaced by the switched-context user, and the getExportDefinition calls
				// and the final logout use this new object; an empty context name is passed on
				// unchanged.
				user = secMgr.switchBusinessContextByName(user.getSessionId(), contextName); 
					
				conciseDefinitions = MAUtil.nonNullList(export
					.getAllExportDefinitionConciseInfoList(user.getSessionId(), "",
									user.getBusinessContext().getInformationMapUrl(), false));
			}
			finally
			{
				concurrencyControl.release();
			}

			// Full definitions are fetched after the permit is released, one call per concise
			// entry that passes the filter. Example: output "Excel" keeps an entry with type code
			// 2, which maps to "excel", and skips one with code 3, which maps to "table".
			for ( Iterator it = conciseDefinitions.iterator(); it.hasNext(); ) {
				ExportDefinitionConciseInfoDO e = (ExportDefinitionConciseInfoDO) it.next();
				String id = e.getId();
				if ( output.length() > 0
							&& !outputTypeToken(e.getOutputType()).equalsIgnoreCase(output.toLowerCase()) )
				{
					continue;
				}
				fullDefinitions.add(export.getExportDefinition(user.getSessionId(), id, true));
			}

			pout.println("<MAExports>");
			for ( Iterator i = fullDefinitions.iterator(); i.hasNext(); ) {
				ExportDefinitionDO definition = (ExportDefinitionDO) i.next();
				pout.println("<ExportDefinition>");
				pout.println(XMLUtil.xmlTag("Id", definition.getId()));
				pout.println(XMLUtil.xmlTag("Name", definition.getName()));
				pout.println(XMLUtil.xmlTag("Description", definition.getDescription()));
				pout.println(XMLUtil.xmlTag("InformationMap", definition.getInfoMapUrl()));
				pout.println(XMLUtil.xmlTag("Owner", definition.getCreatedBy()));
				// getDateModified must not return null here, or a NullPointerException is thrown
				// after part of the XML has already been written.
				pout.println(XMLUtil.xmlTag("LastModified", definition.getDateModified().toGMTString()));

				pout.println("<LineItems>");
				List lineItems = MAUtil.nonNullList(definition.getLineItems());
				for ( Iterator is = lineItems.iterator(); is.hasNext(); ) {
					ExportDefinitionLineItemDO item = (ExportDefinitionLineItemDO) is.next();
					pout.println("<Item>");
					pout.println(XMLUtil.xmlTag("Field", item.getName()));
					pout.println(XMLUtil.xmlTag("OutputName", item.getOutputColumnName()));
					pout.println(XMLUtil.xmlTag("FieldPosition", item.getFieldPosition() + ""));
					pout.println(XMLUtil.xmlTag("Format", item.getFormat()));
					pout.println("</Item>");
				}
				pout.println("</LineItems>");
				pout.println("</ExportDefinition>");
			}
			pout.println("</MAExports>");
		} finally {
			// We only logout if we logged in inside this call.
			if ( user != null && session.length() == 0 ) {
				logoutFromMA(user);
			}
		}
	}

	/**
	 * Returns the one-permit semaphore stored on the MA session for sid, creating and storing it
	 * on first use. Synchronizing on the session object stops two callers holding the same session
	 * object from each creating a separate semaphore.
	 */
	private Semaphore getConcurrencyControl(SID sid) throws ApplicationException
	{
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		Semaphore rv = null;
		synchronized (maSession)
		{
			rv = (Semaphore) maSession.getAttribute(SDM_CONCURRENCY_CONTROL);
			if ( null == rv )
			{
				rv = new Semaphore(1);
				maSession.setAttribute(SDM_CONCURRENCY_CONTROL, rv);
			}
		}

		return (rv);
	}

	// Maps an export output type code to its request token
	private String outputTypeToken(int output)
	{
		// Codes not listed give an empty token, which never equals a non-empty output filter, so
		// such definitions are dropped whenever a filter is given.
		switch (output)
		{
		case 4:
			return "blank";

		case 7:
			return "delimited";

		case 2:
			return "excel";

		case 3:
			return "table";

		case 5:
			return "sas";

		case 8:
			return "sdm";

		case 6:
			return "xml";
		}

		return ("");
	}
}
