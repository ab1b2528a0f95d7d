package com.ralnoro.analytics.crm.moma;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.mo.model.moma.MOMAInputData;
import com.ralnoro.analytics.mo.model.moma.MOMAOptimizeResult;
import com.ralnoro.ci.services.common.UserFactory;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.plugins.bridge.MOMABridgeServiceInterface;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.Locale;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * A utility class that encapsulates the functionality needed to login and
 * logout the Marketing Automation Bridge layer to manage
 * communication with the SAS Marketing Optimization server.
 * <p>
 * The login and logout can be done once for the entire Marketing Automation
 * application instead of having to do it for each invocation of the
 * Marketing Optimization Marketing Automation Bridge web service.
 * <p>
 * A user must be logged in to the Marketing Optimization Marketing
 * Automation Bridge before using the functionality that requires communication
 * to the SAS Marketing Optimization server.
 * 
 */

public class MOMABridgeServiceUtil {
	
	/**
	 * Session attribute with three states. Null means no login decision has been made yet. TRUE
	 * means this session logged in to the bridge and still owes a logout. FALSE means neither a
	 * login nor a logout is needed.
	 */
	final static String SESSION_ATTRIBUTE_MA_MO_MANUAL_LOGIN = "sas.analytics.crm.mo.bridge.manual_login";

	/* get session context from MA from current security context for
	 * MO communication
	 * @param sc SecurityContext
	 * @return SessionContextInterface
	 * @throws RemoteException
	 */
	static SessionContextInterface getSessionContext(SecurityContext sc) throws RemoteException
	{
		// A null context falls back to the one bound to the current thread.
		if (null == sc)
		{
			sc = SecurityContextHolder.getContext();
		}
		return UserFactory.getSession(sc);
	}

	/**
	 * Sets a flag that indicates that an explicit remote call to login to
	 * the Marketing Optimization Marketing Automation Bridge web service is
	 * not necessary; a subsequent call to log out from the Marketing Optimization
	 * Marketing Automation Bridge web service is also not necessary.
	 * 
	 * @throws IllegalStateException If there is no current security context.
	 * @throws RemoteException
	 */
	public static void setBridgeLoginUnnecessary() throws IllegalStateException, RemoteException
	{
    	SessionContextInterface sci = getSessionContext(null);
    	if (null != sci)
    	{
    		// Storing FALSE instead of leaving the attribute null makes checkMOLogin skip the
    		// login and logoutMOMABridge skip the logout. Nothing is stored when there is no
    		// session.
    		sci.setAttribute(SESSION_ATTRIBUTE_MA_MO_MANUAL_LOGIN, Boolean.FALSE);
    	}
	}

	/** Logs out the current user from the Marketing Optimization
	 * Marketing Automation Bridge session.
	 * 
	 * @param sc Security context
	 * @throws CIException Undisclosed MO bridge error.
	 */
	public static void logoutMOMABridgeConnection(SecurityContext sc) throws CIException {
		MOMABridgeServiceWrapperImpl.logoutMOMABridge(sc);
	}
	
	/**
	 * Performs optimization using the Marketing Optimization Marketing Automation Bridge.
	 * It polls for a result using the 'getAsyncResult' method on the bridge. It loops
	 * until a result is returned or until the maximum number of polls is reached.
	 * The timeout for each poll is settable via the following system property: 
	 * <code>sas.ci.momabridge.poll.timeout</code>
	 * @param sid The SID of the current logged in user.
	 * @param cgDO The campaign group object to optimize.
	 * @param breakLocks Breaks locks when optimizing a shared campaign.
	 * @param locale The current locale.
	 * @return MOMAOptimizeResult The result of optimization.
	 * @throws CIException 
	 */
	public static MOMAOptimizeResult callMOMABridgeOptimze(SID sid, CampaignGroupDO cgDO, boolean breakLocks, Locale locale)
			throws CIException {
		MOMAOptimizeResult momaOptimizeResult = null;
		
		// A non-numeric property value makes parseInt throw NumberFormatException before the
		// bridge is called.
		int timeoutSecs = Integer.parseInt(System.getProperty("sas.ci.momabridge.poll.timeout", "60"));
		// With the defaults, the loop below makes at most 721 polls, each passed a 60-second
		// timeout. The count starts at 0 and the test is loops <= maxLoops.
		int maxLoops = Integer.parseInt(System.getProperty("sas.ci.momabridge.poll.maxloops", "720")); //default to 12 hours
		int loops = 0;

		MOMABridgeServiceInterface momaBridgeService = WebAppContext
				.getMomaBridgeService();
		AsyncKey key = momaBridgeService.optimize(sid, cgDO, breakLocks, locale);
		
		Object result = null;
        // Polls until a non-null result arrives or the limit is passed. If every poll returns
        // null, the method returns null.
        while (result == null && loops <= maxLoops)
        {
            result = momaBridgeService.getAsyncResult(key, timeoutSecs);
            loops++;
        }
        
        // The cast throws ClassCastException if the bridge returns anything other than a
        // MOMAOptimizeResult.
        momaOptimizeResult = (MOMAOptimizeResult)result;

        return momaOptimizeResult;
	}
	
	/**
	 * Starts input-data creation on the bridge and polls for its ProblemReport the same way
	 * callMOMABridgeOptimze does, with the same two properties and limits. Returns null when no
	 * poll yields a result.
	 */
	public static ProblemReport callMOMABridgeCreateInputdata(CampaignGroupDO cgDO, MOMAInputData momaInputData, Locale locale, boolean refresh)
			throws CIException {
		ProblemReport moProblems = null;
		
		int timeoutSecs = Integer.parseInt(System.getProperty("sas.ci.momabridge.poll.timeout", "60"));
		int maxLoops = Integer.parseInt(System.getProperty("sas.ci.momabridge.poll.maxloops", "720")); //default to 12 hours
		int loops = 0;

		MOMABridgeServiceInterface momaBridgeService = WebAppContext
				.getMomaBridgeService();
		AsyncKey key = momaBridgeService.createInputData(cgDO, momaInputData, locale, refresh);
		
		Object result = null;
        while (result == null && loops <= maxLoops)
        {
            result = momaBridgeService.getAsyncResult(key, timeoutSecs);
            loops++;
        }
        
        // The cast throws ClassCastException if the bridge returns anything other than a
        // ProblemReport.
        moProblems = (ProblemReport) result;

        return moProblems;
		
	}

}
