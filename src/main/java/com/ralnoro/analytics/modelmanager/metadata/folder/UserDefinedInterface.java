package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * UserDefinedInterface is the interface to the metadata object that represents a
 * Model Manager user-defined folder.
 * <p>
 * Model Manager metadata object adapters substitute for the
 * com.ralnoro.services.information.metadata.DefaultSASMetadataObjectAdapter object returned by the
 * MetadataService and UnrestrictedMetadataService ModelService APIs.
 * <p>
 * Instances of UserDefinedInterface should be created using Model Manager's
 * ModelManagerAdapterFactory.  This factory class ensures that only one instance
 * of the adapter is ever created for a given metadata object, in same way that
 * only one instance of a Java.io.File is created to represent a single file.
 * Doing so ensures that changes to a UserDefinedInterface object are properly reflected
 * in all other references to the same metadata object.
 *
 *  @see ModelManagerAdapterFactory
 *
 */

public interface UserDefinedInterface extends MMFolderInterface {

    /**
     * Type name for a user-defined folder, returned by UserDefined.getType. The text is
     * "UserDefined" with a capital D and no space, and it must stay distinct from the other folder
     * type names. String comparison is case-sensitive, so "Userdefined" does not match.
     */
    public static final String USERDEFINED_TYPE="UserDefined";

    /**
     * Returns the properties map for the Userdefined folder metadata object.
     * Use this map to add, remove or read properties.
     * <p>
     * @return the properties map
     * @exception RemoteException  when there is a network problem
     * @exception ServiceException  any Model Manager process errors from request handling
     */
    public Map getProperties()
        throws RemoteException, ServiceException;

    /**
     * Replaces the properties map for the user-defined folder metadata object.
     * @param properties a map of the folder properties
     * @exception RemoteException  when there is a network problem
     * @exception ServiceException  any Model Manager process errors from request handling
     */
    public void setProperties(Map properties)
        throws RemoteException, ServiceException;

}
