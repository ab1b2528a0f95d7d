package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Represents the basic folder interface for SAS Versioned Folders called Model.
 *
 * <p>
 * Models are associated with type-specific properties. Properties associated with a model
 * are defined as name-value pairs. The name of a property is represented by type
 * string and its value is represented by the value string. Properties such as model name
 * and description are mapped to specific metadata attributes.
 * </p>
 *
 */
public interface ModelInterface extends MMFolderInterface {
    /**
     * Exact type string returned by Model.getType(). Code that identifies a Model by comparing
     * type strings must use this exact, case-sensitive value.
     */
    public static final String MODEL_TYPE = "Model";

    /**
     * Gets properties associated with this model.
     *
     * @return the properties
     * @throws RemoteException signals that an RMI exception occurred.
     * @throws ServiceException signals that a service exception occurred.
     */
    @SuppressWarnings("rawtypes")
    public Map getProperties() throws RemoteException, ServiceException;

    /**
     * Sets properties associated with this model.
     *
     * @param properties in "name = value" format.
     * @throws RemoteException signals that an RMI exception occurred.
     * @throws ServiceException signals that a service exception occurred.
     */
    @SuppressWarnings("rawtypes")
    public void setProperties(Map properties) throws RemoteException, ServiceException;
}
