/*
 * Builds metadata folder paths for the application from a fixed prefix plus the release version,
 * and resolves them under a server's root folder through MetadataUtility.getLazyPath. The
 * environments path extends the application path, so both lookups share the same version-dependent
 * base.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.metadata;

import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;

/**
 * Allows client code to avoid hard-coding application folder paths.
 */
public class MetadataLayout {
	
	/**
	 * Computed once when the class loads, so the release version returned by Version at that time
	 * fixes both paths for the life of the class.
	 */
	private static final String APPLICATION_PATH = "/System/Applications/SAS Forecast Server/Forecast Server " + Version.getReleaseVersion();
	
	private static final String ENVIRONMENTS_FOLDER = "Environments";
	private static final String ENVIRONMENTS_PATH = APPLICATION_PATH + "/" + ENVIRONMENTS_FOLDER;
	
	public static FolderInterface getApplicationFolder(ServerInterface server) throws ServiceException, RemoteException {
		return MetadataUtility.getLazyPath(server.getRootFolder(), APPLICATION_PATH);
	}
	
	/**
	 * Resolves the full combined path from the root folder each time rather than starting from
	 * getApplicationFolder.
	 */
	public static FolderInterface getEnvironmentsFolder(ServerInterface server) throws ServiceException, RemoteException {
		return MetadataUtility.getLazyPath(server.getRootFolder(), ENVIRONMENTS_PATH);
	}
}
