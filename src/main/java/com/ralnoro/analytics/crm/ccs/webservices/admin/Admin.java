/*
 * Declares the remote admin operations on business-context metadata: three that take a user name
 * and password and one credential-free health probe, all of which can fail with RemoteException.
 */
package com.ralnoro.analytics.crm.ccs.webservices.admin;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Admin  extends Remote{

	public boolean addBusinessContextMetaInformation(String userName, String password, String businessContextName) throws RemoteException;
	public void modifyBusinessContextMetaInformation(String userName, String password, String businessContextName) throws RemoteException;
	public String getBusinessContextMetaInformation(String userName, String password, String businessContextName) throws RemoteException;
	public boolean testService() throws RemoteException;
}
