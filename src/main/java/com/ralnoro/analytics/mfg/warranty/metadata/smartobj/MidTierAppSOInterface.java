/*
 * Adds three retrieval calls to the software-component smart object contract, each returning an
 * untyped List and able to fail with RemoteException or ServiceException.
 */
package com.ralnoro.analytics.mfg.warranty.metadata.smartobj;

import com.ralnoro.analytics.mfg.warranty.metadata.BaseSoftwareComponentSmartObjectInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * This interface provides access and management capabilities for warranty
 */
public interface MidTierAppSOInterface extends BaseSoftwareComponentSmartObjectInterface
{
	/**
	 * RemoteMidTierAppSOImpl answers each of these three calls by passing a fixed document type
	 * name to retrieveAllDocumentSmartObjectsByType.
	 */
	public List retrieveAllProjects() throws RemoteException, ServiceException;
    
	public List retrieveAllDataSelections() throws RemoteException, ServiceException;

	public List retrieveAllAnalyticReports() throws RemoteException, ServiceException;
}
