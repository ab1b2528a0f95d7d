/*
 * Status service contract: each call takes tstId and ts, lookups return string lists, and failures
 * surface as StatusExceptionHolder.
 */
package com.ralnoro.analytics.crm.ccs.webservices.status.client;

import java.util.List;

public interface StatusInterface {

	public List<String> getStatusOfExecution(String tstId, String ts, boolean disposeStatus, String executionTicket) throws StatusExceptionHolder;

	public List<String> getErrorReport(String tstId, String ts, String executionTicket, String errorCode) throws StatusExceptionHolder;

	public boolean testService() throws StatusExceptionHolder;

}
