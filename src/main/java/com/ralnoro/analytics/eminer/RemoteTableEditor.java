/*
 * Declares the remote operations of a table editor; because it extends Remote, every call can fail
 * with RemoteException, and all but dispose can also report server errors as EMServerException.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.EMServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * RemoteTableEditor is a remote proxy to a table editor in the enterprise miner server. 
 */
public interface RemoteTableEditor extends Remote {

	public void close(boolean save) throws EMServerException, RemoteException;
	public void commitChanges() throws EMServerException, RemoteException;
	/**
	 * Only method without EMServerException, so it can fail just at the remote-call level.
	 */
	public void dispose() throws RemoteException;
	public String doRequest(String requestType, String requestString) throws EMServerException, RemoteException;
	public String open() throws EMServerException, RemoteException;
	public void setAttributes(String viewCatalog, double dwhId, String[] attributes) throws EMServerException, RemoteException;
	/**
	 * Overload that takes a string library reference where the other takes a numeric id.
	 */
	public void setAttributes(String viewCatalog, String dmlibref, String[] attributes) throws EMServerException, RemoteException;
	public void setup(Map config) throws EMServerException, RemoteException;
	public Map[] getVariables(Map parms, String config) throws EMServerException, RemoteException;
	
}
