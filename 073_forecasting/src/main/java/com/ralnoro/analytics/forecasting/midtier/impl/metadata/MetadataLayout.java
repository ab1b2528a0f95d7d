/*
 * Resolves two fixed folders in the metadata tree, the application folder and its Environments
 * child, starting from the server's root folder through MetadataUtility.getLazyPath.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.metadata;

import com.ralnoro.analytics.forecasting.MetadataUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;

/**
 * This class provides methods to get metadata
 * folders used by forecasting
 */
public class MetadataLayout {
	
	private static final String APPLICATION_PATH = "/System/Applications/SAS Forecast Server/Forecast Server 4.1";
	private static final String ENVIRONMENTS_FOLDER = "Environments";
	/**
	 * Built from APPLICATION_PATH, so changing that path also moves the environments folder.
	 */
	private static final String ENVIRONMENTS_PATH =
			APPLICATION_PATH + "/" + ENVIRONMENTS_FOLDER;
	
	public static FolderInterface getApplicationFolder(ServerInterface server) throws ServiceException, RemoteException {
		return MetadataUtility.getLazyPath(server.getRootFolder(), APPLICATION_PATH);
	}
	
	public static FolderInterface getEnvironmentsFolder(ServerInterface server) throws ServiceException, RemoteException {
		return MetadataUtility.getLazyPath(server.getRootFolder(), ENVIRONMENTS_PATH);
	}

}
