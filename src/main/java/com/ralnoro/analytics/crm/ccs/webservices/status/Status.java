package com.ralnoro.analytics.crm.ccs.webservices.status;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Status extends Remote{

	/**
	 * Get the status of the execution using the ticket.
	 * 
	 * @param userName username provided by the user. NULL if UP has to be done via a different mechanism
	 * (e.g. Basic or Digest Authentication)
	 * @param password password provided by the user
	 * @param disposeStatus true to consume the status message, false to only browse it
	 * @param executionTicket ticket of the execution
	 * @return String[] the status corresponding to executionTicket
	 * @throws RemoteException
	 */
	public String[] getStatusOfExecution(String userName, String password,boolean disposeStatus,String executionTicket) throws RemoteException;

	/**
	 * Fetches the Error message for an execution completed with the passed ticket.
	 * 
	 * @param userName username provided by the user. NULL if UP has to be done via a different mechanism
	 * (e.g. Basic or Digest Authentication)
	 * @param password password provided by the user
	 * @param executionTicket ticket of the execution for which error message has to be fetched
	 * @param errorCode errorCode corresponding to the error occurred
	 * @return String[] error message for an execution event completed with the passed ticket.
	 * @throws RemoteException
	 */
	public String[] getErrorReport(String userName, String password,
				String executionTicket, String errorCode) throws RemoteException;
	
	/**
	 * Simple operation to test the availability of this service
	 * 
	 * @throws RemoteException
	 */
	public boolean testService() throws RemoteException;
}
