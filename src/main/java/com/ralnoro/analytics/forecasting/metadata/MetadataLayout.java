/*
 * Defines fixed folder paths for the forecasting application's metadata and resolves them from a
 * server's root folder through MetadataHelper.getLazyPath.
 */
package com.ralnoro.analytics.forecasting.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;

public class MetadataLayout {
    private static final String APPLICATION_PATH =
        "/System/Applications/SAS Forecast Server/Forecast Server 3.1";
    private static final String ENVIRONMENTS_FOLDER = "Environments";
    /**
     * The environments folder is the Environments child of the application folder.
     */
    private static final String ENVIRONMENTS_PATH =
        APPLICATION_PATH + "/" + ENVIRONMENTS_FOLDER;
    
    public static FolderInterface getApplicationFolder(ServerInterface whichServer)
    throws ServiceException, RemoteException {
        // Both paths are absolute and are resolved from the root folder of the given server.
        return MetadataHelper.getLazyPath(whichServer.getRootFolder(), APPLICATION_PATH);
    }
    
    public static FolderInterface getEnvironmentsFolder(ServerInterface whichServer)
    throws ServiceException, RemoteException {
        return MetadataHelper.getLazyPath(whichServer.getRootFolder(), ENVIRONMENTS_PATH);
    }
}
