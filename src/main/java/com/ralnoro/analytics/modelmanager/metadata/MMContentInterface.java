package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Content that also exposes model-manager general properties; freeze and unfreeze change 'SMM
 * Users' group access.
 */
public interface MMContentInterface extends ContentInterface, MMMetadataInterface {
    /**
     * Value returned by MMContent.getType.
     */
    static final public String MM_CONTENT_TYPE = "MMContent";

    /**
     * Restricts the 'SMM Users' group to read access on the file.
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory. 
     */
    void freeze()   throws RemoteException, ServiceException;
    /**
     * Grants the 'SMM Users' group read, write and delete access on the file.
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory. 
     */
    void unfreeze() throws RemoteException, ServiceException;
/**
 * Return list of ContentInterface objects representing every previous version
 * of this object.
 */
    List getPreviousVersions() throws RemoteException, ServiceException;
}
