/*
 * Declares the diagnostics service contract, in which every method may throw ApplicationException
 * or RemoteException, so callers must handle remote failure.
 */
package com.ralnoro.analytics.crm.diagnostics.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Interface to the diagnostics service.
 */
public interface DiagnosticsInterface
{
	/**
	 * Three calls, this one, getAndValidateInformationMap and runTest, take the caller's session
	 * SID; the others take none.
	 */
	boolean setInitCheck(SID sid) throws ApplicationException, RemoteException;

	String getListOfSASLibraries() throws ApplicationException, RemoteException;

	List getAndValidateInformationMap(SID sid, String infoMapName) throws ApplicationException, RemoteException;

	boolean maTablesCheck() throws ApplicationException, RemoteException;

	boolean reportRepositoryCheck(String reportPath, String reportName) throws ApplicationException, RemoteException;

	boolean contactHistoryCheck() throws ApplicationException, RemoteException;

	List getLockedTaskList() throws ApplicationException, RemoteException;

	void unlockTasks(List taskIds) throws ApplicationException, RemoteException;

	/**
	 * The test to run is named only by class and method name strings.
	 */
	boolean runTest(SID sid, String className, String methodName) throws ApplicationException, RemoteException;
}
