/*
 * Combines the content and model-manager metadata contracts, adding a version-number increase and
 * a listing of all version names.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface MMContentServiceInterface extends ContentServiceInterface , MMMetadataServiceInterface{
	/**
	 * Increase version number of the managed content.
	 * @throws RemoteException
	 */
	public void increaseVersionNumber(String id) throws RemoteException, ServiceException;
	
	/**
	 * Returns a raw List, so callers must cast each version name.
	 */
	public List getAllVersionNames(String uuid) throws ServiceException, RemoteException;
}
