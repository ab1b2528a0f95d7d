package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * The interface for an object that represents a Retrain Folder, associated with 
 *  an Analytical Model.
 */
public interface ModelRetrainInterface  extends MMFolderInterface  {
	/**
	 * The TYPE String literal used for the creation of the 
	 * (folder) object.
	 */
	static final String MODELRETRAIN_TYPE = "ModelRetrain";
	
	/** @return Map - The metadata attributes of the server side object. */
	public Map getProperties() throws RemoteException, ServiceException;
	/** @param props - The metadata attributes, to set, on the server side 
	 *   object. */
	public void setProperties(Map<String, Object> props) 
								throws RemoteException, ServiceException;
   
}   // end interface ModelRetrainInterface
