/*
 * Carries out the remote admin calls by turning each request into messages keyed by a newly
 * generated execution ticket. Every public call first runs the health check and then authenticates
 * the caller, so a down service is reported before bad credentials are. Add and modify only post a
 * request to the admin request queue, while get posts one and blocks for a reply matched on the
 * ticket. Before each request the ticket is marked executing on the status queue; afterwards a
 * status message for the ticket is read and a success status is posted. Messaging failures are
 * logged and rethrown as RemoteException.
 */
package com.ralnoro.analytics.crm.ccs.webservices.admin;

import com.ralnoro.analytics.crm.ccs.common.ExecutionTicketGenerator;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;
import com.ralnoro.analytics.crm.ccs.common.jms.MessagingUser;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.ccs.webservices.CICommonAuthenticator;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdminImpl implements Admin {

	/**
	 * Stays null until getLog first needs it.
	 */
	private Log log = null;

	/**
	 * Builds a new authenticator for each call; on failure the authenticator's own message becomes
	 * the RemoteException text, and only the user name goes into the log.
	 */
	private void validateUser(String userName, String password) throws RemoteException {
		CICommonAuthenticator authenticator = new CICommonAuthenticator();
		boolean loggedIn = authenticator.authenticateUser(userName, password);

		if (!loggedIn) {
			getLog().error("Authentication failed in " + this.getClass().getName() + " for user:" + userName);
			throw new RemoteException(authenticator.getMessage());
		}
	}

	/**
	 * Asks the shared health monitor whether dependent services are up; if not, its reason text is
	 * both logged and thrown, so the caller sees why the call was refused.
	 */
	private void checkHealth() throws RemoteException {
		HealthMonitor healthMonitor = HealthMonitor.getHealthMonitor();
		if (!healthMonitor.areServicesAvailable()) {
			String reasonForFailure = healthMonitor.getReasonForTheServicesNotBeingAvailable(false);
			getLog().error("Health check failed from AdminImpl : " + reasonForFailure);
			throw new RemoteException(reasonForFailure);
		}
	}

	/**
	 * Health is checked before credentials, so when services are down the caller gets the health
	 * reason even with a wrong password.
	 */
	private void sanityCheck(String userName, String password) throws RemoteException {
		checkHealth();
		validateUser(userName, password);

	}

	/**
	 * Callers get either true or a RemoteException; no path returns false, because the catch block
	 * rethrows after assigning it.
	 */
	public boolean addBusinessContextMetaInformation(String userName, String password, String businessContextName) throws RemoteException {
		sanityCheck(userName, password);
		boolean retValue = true;

		Map selectorAttrMap = new LinkedHashMap();
		Map dataMap = new LinkedHashMap();
		try {

			// This ticket links the executing status, the request and the success status belonging
			// to this one call.
			String executionTicket = ExecutionTicketGenerator.getExecutionTicketGenerator().getExecutionTicket("ADMN");

			// ADMIN_TYPE ADD with JMSType ADMIN_REQUEST lets a consumer of the request queue pick
			// out add requests, while the context name travels in the data map under ADMIN_ADD_BC.
			selectorAttrMap.put("ADMIN_TYPE", "ADD");
			selectorAttrMap.put("JMSType", "ADMIN_REQUEST");
			dataMap.put("EXECUTION_TICKET", executionTicket);
			dataMap.put("ADMIN_ADD_BC", businessContextName);

			// The executing status is posted before the request, so updateStatus can later find a
			// message for this ticket; if posting fails, no request is sent.
			updateStatusAsExecutinginStatusQueue(executionTicket);

			sendMessage(dataMap, selectorAttrMap, "CICommonAdminRequestQueue");

			// The ticket is marked successful once the request is queued; this does not wait for
			// the request to be processed.
			updateStatus(executionTicket);

		} catch (CICommonException vEx) {
			retValue = false;
			getLog().error("Error encountered at AdminImpl#addBusinessContextMetaInformation", vEx);
			throw new RemoteException(vEx.getMessage());
		}

		return retValue;
	}

	/**
	 * Follows the same flow as the add operation but with ADMIN_TYPE UPDATE and the name under
	 * ADMIN_MODIFY_BC; success is signalled only by the absence of an exception.
	 */
	public void modifyBusinessContextMetaInformation(String userName, String password, String businessContextName) throws RemoteException {
		sanityCheck(userName, password);

		Map selectorAttrMap = new LinkedHashMap();
		Map dataMap = new LinkedHashMap();

		try {

			String executionTicket = ExecutionTicketGenerator.getExecutionTicketGenerator().getExecutionTicket("ADMN");

			selectorAttrMap.put("JMSType", "ADMIN_REQUEST");
			selectorAttrMap.put("ADMIN_TYPE", "UPDATE");
			dataMap.put("EXECUTION_TICKET", executionTicket);
			dataMap.put("ADMIN_MODIFY_BC", businessContextName);

			updateStatusAsExecutinginStatusQueue(executionTicket);

			sendMessage(dataMap, selectorAttrMap, "CICommonAdminRequestQueue");

			updateStatus(executionTicket);

		} catch (CICommonException vEx) {
			getLog().error("Error encountered at AdminImpl#modifyBusinessContextMetaInformation", vEx);
			throw new RemoteException(vEx.getMessage());
		}
	}

	/**
	 * Flattens the reply map into one string of key = value; pairs in the map's iteration order,
	 * so a reply {a=1, b=2} becomes "a = 1;b = 2;", and a null or empty reply gives an empty
	 * string.
	 */
	public String getBusinessContextMetaInformation(String userName, String password, String businessContextName) throws RemoteException {

		sanityCheck(userName, password);

		StringBuffer businessContextXMLString = new StringBuffer();
		try {

			String executionTicket = ExecutionTicketGenerator.getExecutionTicketGenerator().getExecutionTicket("ADMN");
			MessagingUser messagingUserForAdminRequest = new MessagingUser("CICommonAdminRequestQueue", true);

			// REPLY_TO_DESTINATION tells the responder to answer on CICommonAdminResponseQueue;
			// the receive selector filters on this ticket and JMSType ADMIN_REQUEST, so a reply
			// must carry both to be picked up.
			Map selectorPushAttrMap = new HashMap();
			selectorPushAttrMap.put("EXECUTION_TICKET", executionTicket);
			selectorPushAttrMap.put("REPLY_TO_DESTINATION", "CICommonAdminResponseQueue");
			selectorPushAttrMap.put("JMSType", "ADMIN_REQUEST");
			selectorPushAttrMap.put("ADMIN_TYPE", "GET");

			Map selectorReceiveAttrMap = new HashMap();
			selectorReceiveAttrMap.put("EXECUTION_TICKET", executionTicket);
			selectorReceiveAttrMap.put("JMSType", "ADMIN_REQUEST");

			Map mapData = new LinkedHashMap();
			mapData.put("EXECUTION_TICKET", executionTicket);
			mapData.put("ADMIN_GET_BC", businessContextName);

			updateStatusAsExecutinginStatusQueue(executionTicket);

			getLog().debug("Sending a message and waiting to receive response for " + executionTicket);

			Map businessContextXML = messagingUserForAdminRequest.sendAMessageWithMSAttributesAndWaitToRecieveAMessage(mapData, selectorPushAttrMap, selectorReceiveAttrMap, true, false, "ADMIN_TASK");

			if (businessContextXML != null && businessContextXML.size() > 0) {
				Iterator iter = businessContextXML.keySet().iterator();
				while (iter.hasNext()) {
					String element = (String) iter.next();

					businessContextXMLString.append(element + " = ");
					Object value = businessContextXML.get(element);

					businessContextXMLString.append(value + ";");
				}
			}

			// Success is posted only after the reply has been read; a messaging failure before
			// this point leaves the ticket in the executing state.
			updateStatus(executionTicket);

		} catch (CICommonException vEx) {
			getLog().error("Error encountered at AdminImpl#getBusinessContextMetaInformation", vEx);
			throw new RemoteException(vEx.getMessage());
		}

		return businessContextXMLString.toString();
	}

	/**
	 * Opens a new messaging user for each send, passing the selector map's entries as message
	 * attributes alongside the data map.
	 */
	private void sendMessage(Map dataMap, Map selectorMap, String destination) throws CICommonException {

		MessagingUser user = new MessagingUser(destination, true);
		user.sendAMessageWithGivenMessageSelectorAttributes(dataMap, selectorMap);

	}

	/**
	 * Posts status.executing for the ticket to CICommonExecutionStatusQueue, tagged with JMSType
	 * STATUS so that status consumers can select it.
	 */
	private void updateStatusAsExecutinginStatusQueue(String executionTicket) throws CICommonException {
		Map selectorMapForStatus = new HashMap();
		selectorMapForStatus.put("EXECUTION_TICKET", executionTicket);
		selectorMapForStatus.put("JMSType", "STATUS");

		Map dataMapForStatus = new HashMap();
		dataMapForStatus.put("EXECUTION_TICKET", executionTicket);
		dataMapForStatus.put("EXECUTION_STATUS", "status.executing");

		MessagingUser muForStatus = new MessagingUser("CICommonExecutionStatusQueue", true);
		muForStatus.sendAMessageWithGivenMessageSelectorAttributes(dataMapForStatus, selectorMapForStatus);

	}

	/**
	 * Reads a status-queue message for this ticket, presumably the executing entry posted earlier,
	 * and discards it, then posts status.success under the same ticket.
	 */
	private void updateStatus(String executionTicket) throws CICommonException {
		MessagingUser muForStatus = new MessagingUser("CICommonExecutionStatusQueue", true);

		Map selectorMapForStatus = new HashMap();
		selectorMapForStatus.put("EXECUTION_TICKET", executionTicket);
		String selector = MessagingUser.createMessageSelector(selectorMapForStatus, false);
		muForStatus.getMessageOfGivenMessageSelectorAttributes(selector, -1L);

		// JMSType is added only after the selector string was built, so the read above matched on
		// the ticket alone while the new message is tagged STATUS.
		selectorMapForStatus.put("JMSType", "STATUS");
		Map dataMapForStatus = new HashMap();
		dataMapForStatus.put("EXECUTION_TICKET", executionTicket);
		dataMapForStatus.put("EXECUTION_STATUS", "status.success");

		muForStatus.sendAMessageWithGivenMessageSelectorAttributes(dataMapForStatus, selectorMapForStatus);

	}

	/**
	 * Throws if the monitor reports services down; otherwise returns whether the BC metadata
	 * provider service in particular is available. No credentials are needed.
	 */
	public boolean testService() throws RemoteException {

		checkHealth();
		return HealthMonitor.getHealthMonitor().isServiceAvailable(ServiceHealth.SERVICE_BCMETADATAPROVIDER);

	}

	/**
	 * Looks up the log once, keyed by the runtime class name, and reuses it afterwards.
	 */
	private Log getLog() {
		if (log == null) {
			log = LoggingManager.getInstance().getLogForContext(this.getClass().getName());
		}
		return log;
	}
}
