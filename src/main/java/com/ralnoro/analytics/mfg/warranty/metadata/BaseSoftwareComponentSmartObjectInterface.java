package com.ralnoro.analytics.mfg.warranty.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 *  Super Software Component Smart Object Interface
 */
public interface BaseSoftwareComponentSmartObjectInterface extends MetadataInterface
{
	/**
	 * Get the folder for the document type
	 * 
	 * @param smartObjectTypeName The smart object type
	 * 
	 * @return The folder information
	 * 
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public FolderInterface getContainmentFolderForType(String smartObjectTypeName) throws RemoteException, ServiceException;
	
	/**
	 * Retrieve all of the Documents based on the input smart object type
	 * 
	 * @param smartObjectTypeName The Smart Object type name
	 * 
	 * @return the list of objects
	 * 
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public List retrieveAllDocumentSmartObjectsByType(String smartObjectTypeName) throws RemoteException, ServiceException;
}
