/*
 * Serves execution status and error reports for a ticket by reading messages from the
 * CICommonExecutionStatusQueue destination through MessagingUser. Each public call authenticates
 * the caller first, then checks its input with the shared StatusDataValidator.
 * getStatusOfExecution selects the STATUS message for the ticket. For any outcome other than a
 * plain success or in-progress, it calls the private getErrorReport to append the ERROR_REPORT
 * code, message and details. The disposeStatus flag chooses between consuming the matching message
 * and only browsing it, and it is passed on to the error lookup.
 */
package com.ralnoro.analytics.crm.ccs.webservices.status;

import com.ralnoro.analytics.crm.ccs.common.ResourceHelper;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.common.jms.MessagingUser;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.ccs.common.validators.StatusDataValidator;
import com.ralnoro.analytics.crm.ccs.webservices.CICommonAuthenticator;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

public class StatusImpl implements Status {
	private static final ResourceHelper statusResourceHelper = new ResourceHelper(StatusImpl.class
			.getName());

	/**
	 * Shared by all calls on this instance; its getMessage() is read right after a failed
	 * validation to build the exception text.
	 */
	private StatusDataValidator validator = new StatusDataValidator();
	
	/**
	 * Created on first use by getLog(), so it is read only through that method.
	 */
	private Log log=null; 

	/**
	 * Returns two elements (status key and readable text) for pending, in-progress or plain
	 * success. Any other outcome returns five, adding the error code, error message and error
	 * details. Authentication runs before validation, so a bad user fails even when the ticket is
	 * also bad.
	 */
	public String[] getStatusOfExecution(String userName, String password,boolean disposeStatus,String executionTicket)
			throws RemoteException {
		validateUser(userName, password);
		if(!validator.validateExecutionStatusData(executionTicket))
		{   
			getLog().error("Data Validation Failed @ StatusImpl.getStatusOfExecution [MESSAGE:::"+validator.getMessage()+"]");
			throw new RemoteException(validator.getMessage());
		}
		String[] retArray = null;
		// Both attributes go into the selector, so only STATUS messages for this ticket match and
		// ERROR_REPORT messages on the same queue are left alone.
		Map selectorAttrMap = new HashMap();
		selectorAttrMap.put("EXECUTION_TICKET", executionTicket);
		selectorAttrMap.put("JMSType","STATUS");
		try {
			MessagingUser messagingUserForStatus = new MessagingUser("CICommonExecutionStatusQueue", true);
			Map statusMessage = null; 
			// True consumes the matching message, so a later call for the same ticket no longer
			// finds it; false browses and takes the first hit, keyed "Message 1".
			if(disposeStatus){
				String selector = MessagingUser.createMessageSelector(
						selectorAttrMap, false);
				statusMessage = messagingUserForStatus.getMessageOfGivenMessageSelectorAttributes(
						selector, -1L); 
			}else{
				String selector = MessagingUser.createMessageSelector(
						selectorAttrMap, false); 
				Map browserMap =  messagingUserForStatus.browseMessages(selector);
				 statusMessage = (Map)browserMap.get("Message 1");
			}
			if(statusMessage == null){
				// No status message for this ticket yet: report it as pending
				retArray = new String[2];
				retArray[0]="status.pending";
				retArray[1]=getStatusMessageFromKey(retArray[0]);
			}
			else{
				// Appending "" turns a missing attribute into the text "null", which is why the
				// checks below compare against "null".
				String status = statusMessage.get("EXECUTION_STATUS")+"";
				getLog().debug("::: The status for executionTicket("+executionTicket+") is... "+ status);
				String isErrorCodeSpecial = statusMessage.get("SPECIAL_ERROR_CODE") +"";
				// Example: "status.success" with SPECIAL_ERROR_CODE "notSpecialErrorCode" gives
				// {"status.success", "Execution Complete."}. A success with any other or no
				// special code, or "status.failed", falls to the five-element branch.
				if( (status.equals("status.success") && isErrorCodeSpecial.equals("notSpecialErrorCode")) || status.equals("status.executing"))
				{
				retArray = new String[2];
				retArray[0]= status;
				retArray[1]=getStatusMessageFromKey(status);
				}
				else{
					retArray = new String[5];
					retArray[0]=status != null && !status.equals("null")? status : "";
					retArray[1]=status != null && !status.equals("null") ? getStatusMessageFromKey(status) : "";
					// A null error code matches by ticket only. The private overload returns three
					// elements in both of its branches, so indices 0 to 2 exist.
					String[] err = getErrorReport(executionTicket,null,disposeStatus);
					getLog().debug("Error report size = " + (err == null ? 0 : err.length));
					retArray[2]=err[0];
					retArray[3]=err[1];
					retArray[4]=err[2];
				}
			}
			return retArray;
		} catch (CICommonException e) {
			getLog().error("Could not complete getExecutionStatus operation",e);
			throw new RemoteException(e.getMessage());
		}
		
	}

	/**
	 * Unknown keys, including "null", map to the empty string.
	 */
	private String getStatusMessageFromKey(String statusKey) {   
		String retVal = "";
		if ("status.success".equals(statusKey)) {
			retVal = "Execution Complete.";   
		} else if ("status.failed".equals(statusKey)) {
			retVal = "Execution Failed.";    
		} else if ("status.executing".equals(statusKey)) {
			retVal = "Execution in progress."; 
		} else if ("status.pending".equals(statusKey)) {
			retVal = "Execution Pending.";    
		} else if ("status.bogus".equals(statusKey)) {
			retVal = "Bogus/Invalid Ticket.";
		}
		return retVal;
	}
	
	/**
	 * Fetches the Error message for an execution completed with the passed
	 * ticket.
	 * 
	 * @param executionTicket
	 *            ticket of the execution for which error message has to be
	 *            fetched
	 */
	public String[] getErrorReport(String userName, String password,
			String executionTicket, String errorCode)
			throws RemoteException {
		getLog().debug("Inside StatusImpl.getErrorReport :- userName='"+userName+"' errorCode='"+errorCode+"' ticket='"+executionTicket+"'");
		validateUser(userName, password);
		// Browses rather than consumes, so the error report stays on the queue.
		return getErrorReport(executionTicket, errorCode, false);
	}

	/**
	 * Builds a selector from JMSType ERROR_REPORT plus whichever of ticket and error code is
	 * non-null, then returns {code, message, details} from one matching message.
	 */
	private String[] getErrorReport(String executionTicket,
			String errorCode, boolean disposeStatus) throws RemoteException {

		getLog().debug("Inside the getErrorMap with params :- "+ executionTicket + ":::" + errorCode);
		if(!validator.validateErrorReportData(executionTicket,errorCode))
		{   
			getLog().error("Data Validation Failed @ StatusImpl.getErrorReport [MESSAGE:::"+validator.getMessage()+"]");
			throw new RemoteException(validator.getMessage());
		}
		String[] retArray = null;
		//Create Map to create message selector for execution ticket
		Map selectorAttrMap = new HashMap();
		MessagingUser messagingUserForError = null;
		
		try {
			selectorAttrMap.put("JMSType","ERROR_REPORT");
			if(executionTicket != null)
			{
				selectorAttrMap.put("EXECUTION_TICKET", executionTicket);
			}
			if(errorCode != null)
			{
				selectorAttrMap.put("Error_Code", errorCode);
			}
			String errorDestination = "CICommonExecutionStatusQueue";
			messagingUserForError = new MessagingUser("CICommonExecutionStatusQueue", true);
			Map errorMap = null;
			if(disposeStatus)
			{
				String selector = MessagingUser.createMessageSelector(selectorAttrMap, false);
				errorMap = messagingUserForError.getMessageOfGivenMessageSelectorAttributes
				(selector, -1L);
			}else{
				// This overload takes the attribute map directly instead of a selector string.
				Map browserMap = messagingUserForError.browseMessages(selectorAttrMap, false);
				//Pickup the first message
				 errorMap = (Map)browserMap.get("Message 1");
				
			}

			// Creating array to be returned to the execution client with first
			// element as
			// error code, second as error message and third as the error details
			getLog().debug("ErrorMap retreived from Destination(" + errorDestination
					+ ") is::: " +errorMap);
			if (errorMap!=null) {
				retArray = new String[3];
				// The code from the message replaces the errorCode argument; a missing Error_Code
				// becomes "null".
				errorCode = errorMap.get("Error_Code")+"";
				retArray[0] = errorCode;
				retArray[1] = ErrorCode.getErrorMessage(errorCode);
				getLog().debug(
						"Populated retArray[0] as ::: "+ retArray[0]);
				// Without Error_Details, element 2 stays null.
				if(errorMap.containsKey("Error_Details"))
				{
				retArray[2] = (String) errorMap.get("Error_Details");
				}
				else
				{
					getLog().debug(":: The errorMap did not contained the key :::Error_Details");
				}
			} else {
				// When no message matches, it reports the generic error, with details naming the
				// destination that was searched.
				retArray = new String[3];
				retArray[0] = "genericerror";
				retArray[1] = ErrorCode.getErrorMessage(retArray[0]);
				retArray[2] = ErrorCode.getErrorMessage("nomessagesindestination",
								new Object[]{errorDestination});
			}

			return retArray;
		} catch (CICommonException e) {   
			getLog().error("Could not fetch Error report ", e);
			throw new RemoteException(
			"Could not fetch Error report ::" + e.getMessage()); 
		}
	}

	/**
	 * Throws with the authenticator's own message on failure, before any queue access.
	 */
	private void validateUser(String userName, String password)
	throws RemoteException {
		CICommonAuthenticator authenticator=new CICommonAuthenticator();
		boolean loggedIn = authenticator.authenticateUser(userName, password);
		if(! loggedIn){
			getLog().error("Authentication failed in "+getClass().getName()+" for user:"+userName);
			throw new RemoteException(authenticator.getMessage());
		}
	}

	public boolean testService() throws RemoteException {
		return false;
	}
	/**
	 * Looks up the log for this class name on first use and caches it in the field.
	 */
	private Log getLog(){
		if(log==null){
			log = LoggingManager.getInstance().getLogForContext(getClass().getName());
		}
		return log;
	}

}
