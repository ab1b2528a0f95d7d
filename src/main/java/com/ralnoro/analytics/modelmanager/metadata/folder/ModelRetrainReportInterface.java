package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * The interface for an object that represents a Retrain Report Folder, 
 *  associated with an Analytical Model.
 */
public interface ModelRetrainReportInterface  extends MMFolderInterface  {
	/**
	 * The TYPE String literal used for the creation of the 
	 * (folder) object.
	 */
	static final String MODELRETRAIN_REPORT_TYPE = "ModelRetrainReport";
	
	/** @return Map - The metadata attributes of the server side object. */
	public Map getProperties() throws RemoteException, ServiceException;
   
}   // end interface ModelRetrainReportInterface
