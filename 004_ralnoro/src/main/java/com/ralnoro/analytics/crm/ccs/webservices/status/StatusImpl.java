/*
 * Serves execution status and error reports for an execution ticket, using two caches held by the
 * injected environment. Each public lookup first authenticates tstId/ts, then validates its input,
 * then reads the status cache. For outcomes other than pending, executing or plain success, it
 * appends the error-cache report. Results are flat string lists: a status key and its message,
 * then an error code, its message and optional details. Passing disposeStatus removes a ticket's
 * found entries from the caches as they are read.
 */
package com.ralnoro.analytics.crm.ccs.webservices.status;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.common.validators.StatusDataValidator;
import com.ralnoro.analytics.crm.ccs.webservices.CICommonAuthenticator;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.StatusExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.StatusInterface;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class StatusImpl implements StatusInterface {

	/**
	 * One validator instance serves every call; its getMessage() is read straight after the
	 * failing validate call, so the log line and the exception carry that call's message.
	 */
	private final StatusDataValidator validator = new StatusDataValidator();
	private static Logger log = Logger.getLogger(StatusImpl.class);
	/**
	 * Both collaborators arrive through setters and must be set before any service call:
	 * validateUser dereferences authenticator, and every lookup dereferences environment.
	 */
	private CICommonAuthenticator authenticator;
	private CICommonEnvironment environment;

	public CICommonEnvironment getEnvironment() {
		return environment;
	}

	public void setEnvironment(CICommonEnvironment environment) {
		this.environment = environment;
	}

	public CICommonAuthenticator getAuthenticator() {
		return authenticator;
	}

	public void setAuthenticator(CICommonAuthenticator authenticator) {
		this.authenticator = authenticator;
	}

	/**
	 * @param tstId
	 *            tstId.
	 * @param ts
	 *            trust key.
	 * @param disposeStatus
	 *            to dispose this status from map or not
	 * @param executionTicket
	 *            execution Ticket.
	 * @return List<String> status
	 * @throws StatusExceptionHolder
	 */
	public List<String> getStatusOfExecution(String tstId, String ts, boolean disposeStatus, String executionTicket) throws StatusExceptionHolder {
		// User Validation
		validateUser(tstId, ts);

		// 1. Do Mandatory field validations
		if (!validator.validateExecutionStatusData(executionTicket)) {
			getLog().error("Data Validation Failed @ StatusImpl.getStatusOfExecution " + "[MESSAGE:::" + validator.getMessage() + "]");
			throw new StatusExceptionHolder(validator.getMessage());
		}

		List<String> retArray = new LinkedList<String>();

		// 2. Get status map.
		Serializable statusEntry = (Serializable)environment.getStatusCache().get(executionTicket);
	
		// A missing entry covers both a ticket never issued and one already disposed; the caller
		// gets the two-element list [status.bogus, Bogus/Invalid Ticket.] rather than an
		// exception.
		if (statusEntry == null) {
			log.warn("Query for ticket "+executionTicket+" never was or is no longer available.");
			retArray.add("status.bogus");
			retArray.add(getStatusMessageFromKey("status.bogus"));
		}
		
	else{
		Map<String, String> statusMap = (Map<String, String>) statusEntry;  
		// Removal happens before the status is inspected, so with disposeStatus true a found entry
		// is removed whatever its state, pending included.
		if (disposeStatus) { environment.getStatusCache().remove(executionTicket); 
		}
		
			if ("status.pending".equals(statusMap.get("EXECUTION_STATUS"))) { // check if
			// not
			// ready
			// yet
			retArray.add("status.pending");
			retArray.add(getStatusMessageFromKey("status.pending"));
		} else { // not pending, EXECUTION_STATUS may be absent from map.
			String status = statusMap.get("EXECUTION_STATUS");
			getLog().debug("::: The status for executionTicket(" + executionTicket + ") is... " + status);
			// Concatenating with "" turns an absent SPECIAL_ERROR_CODE into the text null, so only
			// an explicit notSpecialErrorCode lets a success take the short path.
			String isErrorCodeSpecial = statusMap.get("SPECIAL_ERROR_CODE") + "";
			// Example: status.success with SPECIAL_ERROR_CODE notSpecialErrorCode returns
			// [status.success, Execution Complete.]; status.executing returns its pair whatever
			// the code.
			if (("status.success".equals(status) && (isErrorCodeSpecial.equals("notSpecialErrorCode"))) || "status.executing".equals(status)) {
				retArray.add(status);
				retArray.add(getStatusMessageFromKey(status));
			} else { // expecting this to execute when status.fail or Special_ERROR_CODE
				// Every other case, such as status.failed or a success with a special code, adds
				// the status pair, blanked to empty strings when the status is null or the text
				// null. It then appends the error report, e.g. [status.failed, Execution Failed.,
				// code, message, details].
				retArray.add(status != null && !status.equals("null") ? status : "");
				retArray.add(status != null && !status.equals("null") ? getStatusMessageFromKey(status) : "");
				// getErrorReport
				List<String> err = getErrorReport(executionTicket, null, disposeStatus);
				getLog().debug("Error report size = " + (err == null ? 0 : err.size()));
				retArray.addAll(err);
			}
		}// else
		}
		return retArray;
	}

	/**
	 * Helper function to populate response messages.
	 * 
	 * @param statusKey
	 *            key
	 * @return message
	 */
	private String getStatusMessageFromKey(String statusKey) {
		// Maps the five known keys to fixed messages; any other key, null included, yields the
		// empty string.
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
	 * This method gets the ErrorReport for the details specified as its input
	 * parameters .
	 * 
	 * @param tstId
	 *            tstId.
	 * @param ts
	 *            trust key.
	 * @param executionTicket
	 *            execution Ticket.
	 * @param errorCode
	 *            error Code.
	 * @return List<String> records
	 * @throws StatusExceptionHolder
	 */
	public List<String> getErrorReport(String tstId, String ts, String executionTicket, String errorCode) throws StatusExceptionHolder {

		validateUser(tstId, ts);

		// Authenticates first, then reads the error cache without removing the entry.
		return getErrorReport(executionTicket, errorCode, false);

	}

	/**
	 * Get the error report from map
	 * 
	 * @param executionTicket
	 *            executionTicket
	 * @param errorCode
	 *            errorCode
	 * @param disposeStatus
	 *            disposeStatus
	 * @return List<String> report
	 * @throws StatusExceptionHolder
	 *             befExpt
	 */
	private List<String> getErrorReport(String executionTicket, String errorCode, boolean disposeStatus) throws StatusExceptionHolder {
		getLog().debug("Inside the getErrorMap with params :- " + executionTicket + ":::" + errorCode);

		// When reached from getStatusOfExecution, this runs with a null errorCode, since that path
		// passes none.
		if (!validator.validateErrorReportData(executionTicket, errorCode)) {
			getLog().error("Data Validation Failed @ StatusImpl.getErrorReport" + "[MESSAGE:::" + validator.getMessage() + "]");
			throw new StatusExceptionHolder(validator.getMessage());
		}

		List<String> retArray = new LinkedList<String>();

		environment.getErrorCache().get(executionTicket);

		Serializable errorEntry = (Serializable) environment.getErrorCache().get(executionTicket);
		// No entry gives a three-element generic report whose last message is formatted with the
		// destination name CICommonExecutionStatusQueue.
		if (errorEntry == null) {
			retArray.add("genericerror");
			retArray.add(ErrorCode.getErrorMessage("genericerror"));
			retArray.add(ErrorCode.getErrorMessage("nomessagesindestination", new Object[] { "CICommonExecutionStatusQueue" }));
		} else {
			Map<String, String> errorMap = (Map<String, String>) errorEntry;
			if (disposeStatus) {
				environment.getErrorCache().remove(executionTicket);
			}
			getLog().debug("ErrorMap retreived from Destination(CICommonExecutionStatusQueue) is::: " + errorMap);
			if (errorMap != null) {
				// The supplied errorCode only feeds validation and the log; in this branch the
				// returned code comes from the cached map.
				errorCode = errorMap.get("Error_Code");
				retArray.add(errorCode);
				retArray.add(ErrorCode.getErrorMessage(errorCode));
				getLog().debug("Populated retArray[0] as ::: " + retArray.get(0));
				// Error_Details is optional, so this branch returns two or three elements.
				if (errorMap.containsKey("Error_Details")) {
					retArray.add(errorMap.get("Error_Details"));
				}// if
				else {
					getLog().debug(":: The errorMap did not contained the key :::Error_Details");
				}// else
			}// if
			else {
				retArray.add("genericerror");
				retArray.add(ErrorCode.getErrorMessage("genericerror"));
				retArray.add(ErrorCode.getErrorMessage("nomessagesindestination", new Object[] { "CICommonExecutionStatusQueue" }));
			}// else
		}
		return retArray;
	}

	/**
	 * Runs before any validation or cache access, so a failed trust check raises
	 * StatusExceptionHolder with the message "Failed authentication." and reads nothing.
	 */
	private void validateUser(String tstId, String ts) throws StatusExceptionHolder {
		boolean loggedIn = authenticator.authenticateTrustKey(tstId, ts);
		if (!loggedIn) {
			getLog().error("Authentication failed in " + this.getClass().getName() + " for tstId:" + tstId);
			throw new StatusExceptionHolder("Failed authentication.");
		}

	}

	/**
	 * Returns false on every call without authenticating.
	 */
	public boolean testService() throws StatusExceptionHolder {
		return false;
	}

	private Logger getLog() {

		return log;
	}
}
