/*
 * Remote contract for bulk update and insert calls that pass credentials, data and metadata as
 * strings, plus a service test call.
 */
package com.ralnoro.analytics.crm.ccs.webservices;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Bulk update and insert operations.
 * 
 */
public interface CIUpdate
    extends Remote {

	String doBulkUpdate(String userName, String password, String updateData, String metaData) throws RemoteException;

	String doBulkInsert(String userName, String password, String insertData, String metaData) throws RemoteException;
	
	boolean testService() throws RemoteException;

}
