/*
 * Handles the ListExportDefinitions web-service command: it authenticates the caller, fetches the
 * export definitions of a named business context and writes them as XML to the response writer.
 * execute accepts an existing session, a trust ID with a salted timestamp, or a user name with a
 * password, in that order of precedence. The business-context switch and the concise list fetch
 * run under a per-session semaphore from getConcurrencyControl. Full definitions are then loaded
 * for the entries whose output type, mapped by outputTypeToken, matches the optional output
 * filter, and the finally block logs out only users this command logged in itself.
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
import com.ralnoro.analytics.crm.util.TrustUtil;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Semaphore;

/**
 * This class implements the websvc.jsp?command=ListExportDefinitions command. It
 * will list all Export Definitions configured for Marketing Automation.
 */
class ListExportDefinitions extends BaseWebServiceCommand {

	/**
	 * Key under which the per-session semaphore is stored among the MASession attributes.
	 */
	private static final String SDM_CONCURRENCY_CONTROL = "ListExportDefinitions.SDM_CONCURRENCY";
	/**
	 * Request parameter naming the user to log in once a trust ID has been accepted; it differs
	 * from the user parameter used with a password.
	 */
	private static final String USERID_PARAM = "userid";

	@Override
    public void execute(PrintWriter pout, Properties args) throws Exception {
		
		String trustId = args.getProperty("tstid", "");
		String ts = args.getProperty("ts", "0");
		String userId = args.getProperty("user", "");
		String password = args.getProperty("password", "");
		String output = args.getProperty("output", "");
        String session = args.getProperty("session", "");
        MAUser user = null;
                
		try {
		    
            if (session.length() == 0) {
  
    			// ts defaults to "0", so this branch is taken whenever tstid is present. The
    			// trimmed ts must then hold at least 20 characters, or substring throws.
    			if ( ( trustId.length() > 0 ) && ( ts.length() > 0 ) ) {
    			    ts = ts.trim();
    			    // The first 20 characters are the salt and the rest is a decimal time; 20 salt
    			    // characters followed by 123456 give time 123456. A non-numeric remainder
    			    // makes Long.valueOf throw NumberFormatException.
    			    String randomSalt = ts.substring(0, 20);
    			    String timeStr = ts.substring(20);
                    long time = Long.valueOf(timeStr).longValue();
    			    // Expiry is checked before the trust ID itself, and either failure aborts with
    			    // an exception before any login.
    			    if (TrustUtil.isExpired(time)) {
                        throw new Exception( "The trust ID " + trustId + " has expired");
    			    }
    			    if (!isTrusted(trustId, randomSalt, time)) {
    			        throw new Exception( "The trust ID " + trustId + " is invalid");
    			    }
    			    userId = args.getProperty(USERID_PARAM, "");
    				user = loginToMAWithOTP(userId);
    			} else 	if ( ( userId.length() > 0 ) && ( password.length() > 0 ) ) {
    				user = loginToMA(userId,password);
    			} else {
    				throw new Exception( "No session, trust ID, or user and password was supplied");
    			}
            } else {
                SID sid = new SID(session);
                user = MASessionHelper.getMAUser(sid);
            }
			
			// Fetched before any other work, so all requests on the same session share one
			// semaphore.
			Semaphore concurrencyControl = getConcurrencyControl(user.getSessionId());
			
			ExportManagerInterface export = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(user);
			
			List fullDefinitions = new ArrayList();
            List conciseDefinitions = new ArrayList();

            String contextName = args.getProperty("context", "");

            try{
				//block here if needed - only one thread allowed through at a time
				concurrencyControl.acquireUninterruptibly();
			
				SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
                //we need to switch the BC in the user object
                user = secMgr.switchBusinessContextByName(user.getSessionId(), contextName);
                
                conciseDefinitions = MAUtil.nonNullList(
                                export.getAllExportDefinitionConciseInfoList(user.getSessionId(), "", user.getBusinessContext().getInformationMapUrl(), false));
			}finally{
				//release our spot for the next thread to get through
				concurrencyControl.release();
			}
			Iterator it = conciseDefinitions.iterator();
            while(it.hasNext()){
                ExportDefinitionConciseInfoDO e = (ExportDefinitionConciseInfoDO)it.next();
                String id = e.getId();
                // An empty output filter keeps every definition; otherwise the filter is compared
                // case-insensitively with the type token, so output=EXCEL keeps type 2. Codes
                // without a token map to an empty string, and any nonempty filter drops them.
                if ( ( output.length() == 0 ) ||
                     ( outputTypeToken(e.getOutputType()).equalsIgnoreCase(output.toLowerCase()) ) ) {
                    //to pull all line items we need non-concise full export definition
                    fullDefinitions.add(export.getExportDefinition(user.getSessionId(), id, true));
                }
            }

			// Nothing is written until all definitions are loaded, so a failure while loading
			// leaves the writer untouched by this command.
			pout.println("<MAExports>");
			Iterator i = fullDefinitions.iterator();
			while( i.hasNext() ) {
				ExportDefinitionDO definition = (ExportDefinitionDO)i.next();
				pout.println("<ExportDefinition>");
				pout.println(XMLUtil.xmlTag("Id",definition.getId()) );
				pout.println(XMLUtil.xmlTag("Name",definition.getName()) );
				pout.println(XMLUtil.xmlTag("Description",definition.getDescription()) );
				pout.println(XMLUtil.xmlTag("InformationMap",definition.getInfoMapUrl()) );
				pout.println(XMLUtil.xmlTag("Owner",definition.getCreatedBy()) );
				// java.util.Date.toGMTString writes the modification date in GMT form.
				pout.println(XMLUtil.xmlTag("LastModified",definition.getDateModified().toGMTString()) );
				pout.println("<LineItems>");
				List lineItems = MAUtil.nonNullList(definition.getLineItems());
				Iterator items = lineItems.iterator();
				while( items.hasNext() ) {
					ExportDefinitionLineItemDO item = (ExportDefinitionLineItemDO)items.next();
					pout.println("<Item>");
					pout.println(XMLUtil.xmlTag("Field", item.getName()) );
					pout.println(XMLUtil.xmlTag("OutputName", item.getOutputColumnName()) );
					pout.println(XMLUtil.xmlTag("FieldPosition", item.getFieldPosition() + "") );
					pout.println(XMLUtil.xmlTag("Format", item.getFormat()) );
					pout.println("</Item>");
				}
				pout.println("</LineItems>");
				pout.println("</ExportDefinition>");
			}
			pout.println("</MAExports>");
		} finally {
		    // Only users logged in here through the password or trust path are logged out; a user
		    // reached through a supplied session stays logged in.
		    if ((user != null) && session.length() == 0) {
		        logoutFromMA(user);
		    }
		}
		
	}
	/**
	 * This method will get and create, if needed, a Semaphore instance using the MASession instance for the session id.
	 * So basically, per user session, this is a singleton. The Semaphore is used to ensure that one and only one thread
	 * gets through a concurrency controlled block of code.
	 *
	 * @param sid the session id whose MASession holds the Semaphore
	 * @return the Semaphore stored in the session
	 * @throws ApplicationException 
	 */
	private Semaphore getConcurrencyControl(SID sid) throws ApplicationException {
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		Semaphore rv = null;
		// Locking the session object makes the get-or-create atomic, so two concurrent first
		// requests on the same session cannot each store their own semaphore.
		synchronized (maSession) {
			rv = (Semaphore) maSession.getAttribute(SDM_CONCURRENCY_CONTROL);
			if (null == rv) {
				rv = new Semaphore(1);
				maSession.setAttribute(SDM_CONCURRENCY_CONTROL, rv);
			}
		}
		return rv;
	}

    /**
     * Maps numeric output-type codes to the lowercase tokens that the output parameter is compared
     * with; unlisted codes such as 1 or 8 give an empty string.
     */
    private String outputTypeToken(int output) {
		switch (output) {
			case 2 : { return "excel"; }
			case 3 : { return "table"; }
			case 4 : { return "blank"; }
			case 5 : { return "sas"; }
			case 6 : { return "xml"; }
			case 7 : { return "delimited"; }
			case 9 : { return "ci360"; }
		}
		return "";
	}
	
}
