package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * The Interface ModelGroupInterface represents the folder class Model Group. A Model Group folder is the parent
 * of the project folder.
 */
public interface ModelGroupInterface extends MMFolderInterface {
    /**
     * Returned by ModelGroup.getType() and used by getModelGroups() to select child folders.
     * Changing it changes which subfolders are recognised as model groups.
     */
    public static final String MODELGROUP_TYPE = "ModelGroup";

    /**
     * Gets the properties.
     *
     * @return the properties
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    @SuppressWarnings("rawtypes")
    public Map getProperties() throws RemoteException, ServiceException;

    /**
     * Sets the properties.
     *
     * @param properties the properties
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    @SuppressWarnings("rawtypes")
    public void setProperties(Map properties) throws RemoteException, ServiceException;

    /**
     * Retrieves projects from the direct sub-folders.
     *
     * @return list of projects
     * @throws ServiceException
     * @throws RemoteException
     */
    List getProjects() throws ServiceException, RemoteException;

    /**
     * Retrieves model groups from the direct sub-folders. If no model groups are found, then an empty list is
     * returned.
     *
     * @return list of model groups
     * @throws ServiceException
     * @throws RemoteException
     */
    List getModelGroups() throws RemoteException, ServiceException;
}
