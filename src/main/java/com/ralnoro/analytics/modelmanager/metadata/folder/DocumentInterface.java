package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Represents the basic folder interface for SAS Versioned Folders called
 * Document.
 * 
 * <p>
 * A Document is defined as a generic container that stores files associated
 * with the revision history of the files. It is not bound to any specific
 * structure or content of the files. In SAS Model Manager, artifacts that
 * pertain to models such as input standardization requirements can be stored in
 * a Document container.
 * </p>
 * 
 */
public interface DocumentInterface extends MMFolderInterface {
	/**
	 * Exact type string returned by Document.getType(). Code that identifies a Document by
	 * comparing type strings must use this exact, case-sensitive value.
	 */
	public static final String DOCUMENT_TYPE = "Document";

	/**
	 * Gets properties associated with this document.
	 * 
	 * @return properties (name-value) associated with this document.
	 * @throws RemoteException
	 *             signals that an RMI exception occurred.
	 * @throws ServiceException
	 *             signals that a service exception occurred.
	 */
	@SuppressWarnings("rawtypes")
	public Map getProperties() throws RemoteException, ServiceException;

	/**
	 * Sets properties associated with this document.
	 * 
	 * @param properties
	 *            properties (name=value) associated with this document.
	 * @throws RemoteException
	 *             signals that an RMI exception occurred.
	 * @throws ServiceException
	 *             signals that a service exception occurred.
	 */
	@SuppressWarnings("rawtypes")
	public void setProperties(Map properties) throws RemoteException,
			ServiceException;
}
