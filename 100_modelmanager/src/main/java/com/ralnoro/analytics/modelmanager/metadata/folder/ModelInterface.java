package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * The interface for an object that represents an Analytical Model.
 */
public interface ModelInterface extends MMFolderInterface 
{
	/**
	 * The TYPE String literal used for the creation of the 
	 *  (folder) object.
	 */
	static final String MODEL_TYPE = "Model";
	
	/**
	 * Returns the metadata attributes of the server side object; may fail remotely or with a
	 * ServiceException.
	 */
	public Map<String, Object> getProperties() throws RemoteException, ServiceException;
	/**
	 * Sets the given metadata attributes on the server side object.
	 */
	public void setProperties(Map<String, Object> props) throws RemoteException, ServiceException;
	
   
}   // end interface ModelInterface
