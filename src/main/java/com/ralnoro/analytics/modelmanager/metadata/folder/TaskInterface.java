package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * TaskInterface is the interface to the metadata object that represents a
 * Model Manager task folder.
 * <p>
 * Model Manager metadata object adapters substitute for the
 * com.ralnoro.services.information.metadata.DefaultSASMetadataObjectAdapter object returned by the
 * MetadataService and UnrestrictedMetadataService ModelService APIs.
 * <p>
 * Instances of TaskInterface should be created using Model Manager's ModelManagerAdapterFactory.
 * This factory class ensures that only one instance of the adapter is ever created for a given metadata
 * object, in same way that only one instance of a Java.io.File is created to represent a single file.
 * Doing so ensures that changes to a TaskInterface object are properly reflected in all other references
 * to the same metadata object.
 *
 *  @see ModelManagerAdapterFactory
 *
 */


public interface TaskInterface extends MMFolderInterface {

    /**
     * Type name for a task folder, returned by Task.getType. It must stay distinct from "Project",
     * "Report", "Resource", "Template" and "UserDefined", because the type string is what
     * separates these folder kinds. Changing it changes what Task instances report as their type.
     */
    public static final String TASK_TYPE="Task";

    /**
     * Returns the properties map for the task metadata object.
     * Use this map to add, remove or read properties.
     * <p>
     * @return the properties map
     * @exception RemoteException  when there is a network problem
     * @exception ServiceException  any Model Manager process errors from request handling
     */
    public Map getProperties()
        throws RemoteException, ServiceException;

    /**
     * Replaces the properties map for the task metadata object.
     * @param properties a map of the task properties
     * @exception RemoteException  when there is a network problem
     * @exception ServiceException  any Model Manager process errors from request handling
     */
    public void setProperties(Map properties)
        throws RemoteException, ServiceException;

}
